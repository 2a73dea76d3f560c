package TangoUnit;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoDs.DeviceClass;
import fr.esrf.TangoDs.TangoConst;
import fr.esrf.TangoDs.Util;

public class TangoUnitClass extends DeviceClass implements TangoConst {
	/**
	 * TangoUnitClass class instance (it is a singleton).
	 */
	private static TangoUnitClass _instance = null;

	// ==========================================================
	// Class Methods
	// ==========================================================

	/**
	 * Initialize class.
	 */
	public static TangoUnitClass init(String class_name) throws DevFailed {
		if (_instance == null) {
			_instance = new TangoUnitClass(class_name);
		}
		return _instance;
	}

	// ==========================================================
	// Instance Methods
	// ==========================================================

	protected TangoUnitClass(String name) throws DevFailed {
		super(name);
	}

	/**
	 * Command factory method: TangoUnit has no command of its own.
	 */
	public void command_factory() {
	}

	/**
	 * Device factory method: creates and exports each named device.
	 */
	@Override
	public void device_factory(String[] devlist) throws DevFailed {
		for (int i = 0; i < devlist.length; i++) {
			TangoUnit device = new TangoUnit(this, devlist[i]);
			device_list.addElement(device);

			if (Util._UseDb)
				export_device(device);
			else
				export_device(device, devlist[i]);
		}
	}
}
