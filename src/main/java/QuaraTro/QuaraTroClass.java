package QuaraTro;

import fr.esrf.Tango.DevFailed;
import fr.esrf.Tango.DispLevel;
import fr.esrf.TangoApi.DbDatum;
import fr.esrf.TangoDs.DeviceClass;
import fr.esrf.TangoDs.DeviceImpl;
import fr.esrf.TangoDs.ImageAttr;
import fr.esrf.TangoDs.TangoConst;
import fr.esrf.TangoDs.Util;

import java.util.Vector;

public class QuaraTroClass extends DeviceClass implements TangoConst {
	/**
	 * QuaraTroClass class instance (it is a singleton).
	 */
	private static QuaraTroClass _instance = null;

	/**
	 * Class properties array.
	 */
	private DbDatum[] cl_prop = null;

	// ==========================================================
	// Class Methods
	// ==========================================================

	/**
	 * Retrieves class instance.
	 */
	public static QuaraTroClass instance() {
		// init must run before this; otherwise the whole process exits with status -1 instead of
		// returning null.
		if (_instance == null) {
			System.err.println("QuaraTroClass is not initialised !!!");
			System.err.println("Exiting");
			System.exit(-1);
		}
		return _instance;
	}

	/**
	 * Initialize class.
	 */
	public static QuaraTroClass init(String class_name)
			throws DevFailed {
		// Only the first call builds the instance; the class name passed to any later call is
		// ignored.
		if (_instance == null) {
			_instance = new QuaraTroClass(class_name);
		}
		return _instance;
	}

	// ==========================================================
	// Instance Methods
	// ==========================================================

	/**
	 * Constructs a newly allocated QuaraTroClass object.
	 * 
	 * @param name
	 *            class name
	 */
	protected QuaraTroClass(String name) throws DevFailed {
		super(name);
		Util.out2.println("Entering QuaraTroClass constructor");
		// Class properties are written to the database before they are read back, so a read in
		// this constructor sees them.
		write_class_property();
		get_class_property();
		Util.out2.println("Leaving QuaraTroClass constructor");
	}

	/**
	 * Command factory method
	 */
	public void command_factory() {
		command_list.addElement(new CreateDeviceClass("CreateDevice", Tango_DEV_VOID, Tango_DEV_STRING, "",
				"Name of the new Device", DispLevel.OPERATOR));
		command_list.addElement(new ReleaseDeviceClass("ReleaseDevice", Tango_DEV_STRING, Tango_DEV_VOID,
				"Name of the device to release", "", DispLevel.OPERATOR));
		command_list.addElement(new ReleaseAllClass("ReleaseAll", Tango_DEV_VOID, Tango_DEV_VOID, "", "",
				DispLevel.OPERATOR));
	}

	/**
	 * Device factory method
	 */
	@Override
	public void device_factory(String[] devlist) throws DevFailed {
		// Each name in devlist is created and exported in the same pass.
		for (int i = 0; i < devlist.length; i++) {
			Util.out4.println("Device name : " + devlist[i]);

			// Create device
			device_list.addElement(new QuaraTro(this, devlist[i]));

			// Export device to the outside world
			if (Util._UseDb)
				export_device((DeviceImpl) device_list.lastElement());
			else
				export_device((DeviceImpl) device_list.lastElement(),
						devlist[i]);
		}
	}

	/**
	 * Attribute factory method
	 */
	public void attribute_factory(Vector att_list) throws DevFailed {
		// Attribute : controlledDevices
		ImageAttr controlled_devices = new ImageAttr("controlledDevices", Tango_DEV_STRING,
				255, 10);
		att_list.addElement(controlled_devices);
	}

	/**
	 * Get the class property specified in argument.
	 */
	public DbDatum get_class_property(String name) {
		// Names must match exactly, case included; the first match wins.
		for (int i = 0; i < cl_prop.length; i++) {
			if (cl_prop[i].name.equals(name))
				return cl_prop[i];
		}
		// if not found, return an empty DbDatum
		return new DbDatum(name);
	}

	/**
	 * Read class properties from database.
	 */
	public void get_class_property() throws DevFailed {
		// Without a database nothing is read and cl_prop keeps its current value.
		if (Util._UseDb == false)
			return;
		String[] propnames = { "ProjectTitle", "Description" };

		// Call database to read properties
		cl_prop = get_db_class().get_property(propnames);
	}

	/**
	 * Create the Tango Class.
	 */
	private void write_class_property() throws DevFailed {
		// First time, check if database used
		if (Util._UseDb == false)
			return;

		// Prepare DbDatum
		DbDatum[] data = new DbDatum[2];
		data[0] = new DbDatum("ProjectTitle");
		data[0].insert("Tango Device Server");

		data[1] = new DbDatum("Description");
		data[1]
				.insert("This class has the role to create and manage TangoUnit device.\n"
						+ "It based on factory pattern.\n"
						+ "It allows to create device on the same process (asa same JVM)"
						+ " while its execution.");

		// Call database and put values
		get_db_class().put_property(data);
	}
}
