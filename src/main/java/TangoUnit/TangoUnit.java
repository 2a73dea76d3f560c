package TangoUnit;

import fr.esrf.Tango.DevFailed;
import fr.esrf.Tango.DevState;
import fr.esrf.TangoDs.DeviceClass;
import fr.esrf.TangoDs.DeviceImpl;
import fr.esrf.TangoDs.TangoConst;

/**
 * The device that the QuaraTro factory creates.
 */
public class TangoUnit extends DeviceImpl implements TangoConst {

	TangoUnit(DeviceClass cl, String s) throws DevFailed {
		super(cl, s);
		init_device();
	}

	/**
	 * Initializes the device: state ON.
	 */
	public void init_device() throws DevFailed {
		set_state(DevState.ON);
	}

	@Override
	public void delete_device() throws DevFailed {
	}
}
