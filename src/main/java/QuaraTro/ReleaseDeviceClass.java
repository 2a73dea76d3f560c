/*
 * Tango command that reads a device name from its input Any and has the QuaraTro device release
 * that TangoUnit device, returning nothing.
 */
package QuaraTro;

import fr.esrf.Tango.DevFailed;
import fr.esrf.Tango.DispLevel;
import fr.esrf.TangoDs.Command;
import fr.esrf.TangoDs.DeviceImpl;
import fr.esrf.TangoDs.TangoConst;

import org.omg.CORBA.Any;

/**
 * Command ReleaseDevice: releases the TangoUnit device named in argument.
 */
public class ReleaseDeviceClass extends Command implements TangoConst {

	public ReleaseDeviceClass(String name, int in, int out, String in_comments,
			String out_comments, DispLevel level) {
		super(name, in, out, in_comments, out_comments, level);
	}

	/**
	 * extract_DevString reads the DevString argument. Any DevFailed from release_device reaches
	 * the client as the command's error.
	 */
	public Any execute(DeviceImpl device, Any in_any) throws DevFailed {
		((QuaraTro) device).release_device(extract_DevString(in_any));
		return insert();
	}
}
