package QuaraTro;

import fr.esrf.Tango.DevFailed;
import fr.esrf.Tango.DevState;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoDs.Attribute;
import fr.esrf.TangoDs.DeviceClass;
import fr.esrf.TangoDs.DeviceImpl;
import fr.esrf.TangoDs.Except;
import fr.esrf.TangoDs.TangoConst;
import fr.esrf.TangoDs.Util;
import fr.ixsario.tangounit.Session;
import fr.ixsario.tangounit.device.Device;

import java.util.Iterator;
import java.util.Vector;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.UserException;

public class QuaraTro extends DeviceImpl implements TangoConst

{
	// ===============================================================
	// Class data members
	// ===============================================================
	protected int state;

	/**
	 * 2550 = 255 × 10, the largest image the controlledDevices attribute declares.
	 */
	protected String attr_controlledDevices_read[] = new String[2550];

	/**
	 * TangoUnit Session.
	 */
	private Session factorySession = null;

	// ===============================================================
	// Class Constructor
	// ===============================================================
	/*
	 * Constructs a newly allocated QuaraTro object.
	 * 
	 * @param cl The DeviceClass object
	 * 
	 * @param s The device name
	 */
	QuaraTro(DeviceClass cl, String s) throws DevFailed {
		super(cl, s);
		init_device();
	}

	/*
	 * Constructs a newly allocated QuaraTro object.
	 * 
	 * @param cl The DeviceClass object
	 * 
	 * @param s The device name
	 * 
	 * @param desc The device description
	 */
	QuaraTro(DeviceClass cl, String s, String desc) throws DevFailed {
		super(cl, s, desc);
		init_device();
	}

	// ===============================================================
	// Hook methods
	// ===============================================================

	/**
	 * Initializes the device: creates its TangoUnit session.
	 */
	public void init_device() throws DevFailed {
		System.out.println("QuaraTro() create " + device_name);

		// Each init replaces the session.
		factorySession = new Session();
		String executable = Util.instance().get_ds_exec_name();
		String instance = Util.instance().get_ds_inst_name();
		// The test server is this running server, so created TangoUnit devices live in the same
		// JVM.
		factorySession.setTestServer(executable, instance);

		// Change state to ON
		set_state(DevState.ON);
	}

	/**
	 * Method always executed before command execution.
	 */
	public void always_executed_hook() {
		get_logger().info("In always_executed_hook method()");
	}

	/**
	 * Extract real attribute values for transmission.
	 */
	public void read_attr_hardware(Vector attr_list) throws DevFailed {
		get_logger().info(
				"In read_attr_hardware for " + attr_list.size()
						+ " attribute(s)");
	}

	/**
	 * Read an attribute.
	 */
	public void read_attr(Attribute attr) throws DevFailed {
		String attr_name = attr.get_name();
		get_logger().info("In read_attr for attribute " + attr_name);

		if ("controlledDevices".equals(attr_name)) {
			String[][] inf = factorySession.getTestDevicesConfiguration();
			int x;
			int y;
			// An empty configuration gives a 0 by 0 image. Otherwise y is taken from the first
			// row, so every row must have that length. For example, 3 devices with 4 fields each
			// give x = 3, y = 4 and 12 flattened strings.
			if (inf.length == 0) {
				x = 0;
				y = 0;
			} else {
				y = inf[0].length;
				x = inf.length;
			}

			attr.set_value(Session.flatten(inf), x, y);

		}
	}

	// ===============================================================
	// Command methods
	// ===============================================================

	/**
	 * Creates a new TangoUnit device and returns its name.
	 */
	public String create_device() throws DevFailed {

		// Stays empty when no TangoUnit class is registered in this server.
		String argout = new String();

		get_logger().info("Entering create_device()");

		// Create the target device by asking its class
		Vector classes = Util.instance().get_dserver_device().get_class_list();
		Iterator it = classes.iterator();
		while (it.hasNext()) {
			DeviceClass deviceClass = (DeviceClass) it.next();
			String classname = deviceClass.get_name();

			// The class name match ignores case, and only the first matching class is used.
			if ("TangoUnit".equalsIgnoreCase(classname)) {
				// The session names the device. It is then created through the session, and only
				// then built and exported locally by its class.
				Device dynDev = factorySession.addTestDevice(classname);
				factorySession.createTestDevice(dynDev.getName());
				deviceClass.device_factory(new String[] { dynDev.getName() });

				argout = dynDev.getName();
				break;
			}
		}

		get_logger().info("Exiting create_device()");

		return argout;
	}

	/**
	 * Releases the TangoUnit device with the given name.
	 */
	public void release_device(String argin) throws DevFailed {
		get_logger().info("Entering release_device()");

		// Remove target device from services but
		// destroy it by accessing the factory
		Vector classes = Util.instance().get_dserver_device().get_class_list();
		Iterator it = classes.iterator();
		while (it.hasNext()) {
			DeviceClass deviceClass = (DeviceClass) it.next();
			String classname = deviceClass.get_name();

			if ("TangoUnit".equalsIgnoreCase(classname)) {

				// The device is unexported first, then dropped from the session, then deleted and
				// removed from the class's device list.
				ApiUtil.get_db_obj().unexport_device(argin);

				Device dynDev = factorySession.deleteTestDevice(argin);
				factorySession.removeTestDevice(dynDev.getName());

				Vector devices = deviceClass.get_device_list();
				for (Iterator iterator = devices.iterator(); iterator.hasNext();) {
					DeviceImpl dev = (DeviceImpl) iterator.next();
					// Names are compared ignoring case; only the first match is deleted.
					if (dev.get_name().equalsIgnoreCase(dynDev.getName())) {
						dev.delete_device();
						iterator.remove();
						break;
					}
				}

				break;
			}
		}

		get_logger().info("Exiting release_device()");
	}

	/**
	 * Release all TangoUnit
	 */
	public void release_all() throws DevFailed {
		get_logger().info("Entering release_all()");

		// The configuration is read once before the loop, because each release changes the
		// session. Column 0 of each row is the device name.
		String[][] config = factorySession.getTestDevicesConfiguration();
		for (String[] device : config) {
			release_device(device[0]);
		}

		get_logger().info("Exiting release_all()");

	}

	// ===============================================================
	// Programmer methods
	// ===============================================================

	/**
	 * Main method to create QuaraTro class
	 */
	public static void main(String[] argv) {
		try {
			Util tg = Util.init(argv, "QuaraTro");

			tg.server_init();

			System.out.println("Ready to accept request");

			// Any return from server_run, or any caught error, ends in exit status -1.
			tg.server_run();
		} catch (OutOfMemoryError ex) {
			System.err.println("Can't allocate memory !!!!");
			System.err.println("Exiting");
		} catch (UserException ex) {
			Except.print_exception(ex);

			System.err.println("Received a CORBA user exception");
			System.err.println("Exiting");
		} catch (SystemException ex) {
			Except.print_exception(ex);

			System.err.println("Received a CORBA system exception");
			System.err.println("Exiting");
		}
		System.exit(-1);
	}

	@Override
	public void delete_device() throws DevFailed {
		// Deleting the factory releases every device its session still holds. With no session
		// there is nothing to release.
		if (factorySession != null) {
			release_all();
		}
	}
}
