package fr.ixsario.tangounit.device;

import fr.ixsario.api.Element;

/**
 * Represents a Tango device of a session: its name and its Tango class.
 */
public class Device extends Element {

	/**
	 * This device's Tango class.
	 */
	private final Class deviceClass;

	public Device(final String name, final Class deviceClass) {
		super();
		setName(name);
		this.deviceClass = deviceClass;
	}

	public Class getDeviceClass() {
		return this.deviceClass;
	}
}
