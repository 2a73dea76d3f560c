package fr.ixsario.tangounit;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.DbDevInfo;
import fr.esrf.TangoDs.Except;
import fr.ixsario.tangounit.device.Class;
import fr.ixsario.tangounit.device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A TangoUnit session: names test devices, registers them in the Tango database under its test
 * server, and forgets them.
 */
public class Session {

	/**
	 * Numbers the devices of all sessions in this JVM, so their names never collide.
	 */
	private static final AtomicInteger COUNTER = new AtomicInteger();

	/**
	 * Held test devices, in creation order.
	 */
	private final List<Device> devices = new ArrayList<>();

	private String executable;

	private String instance;

	/**
	 * Sets the server under which the test devices are registered.
	 */
	public void setTestServer(final String executable, final String instance) {
		this.executable = executable;
		this.instance = instance;
	}

	/**
	 * Names a new device of the given class and holds it.
	 */
	public Device addTestDevice(final String className) {
		final Class deviceClass = new Class();
		deviceClass.setName(className);
		final Device device = new Device("tangounit/" + instance + "/" + COUNTER.incrementAndGet(),
				deviceClass);
		devices.add(device);
		return device;
	}

	/**
	 * Registers a held device in the Tango database under the test server.
	 */
	public void createTestDevice(final String name) throws DevFailed {
		final Device device = get(name);
		ApiUtil.get_db_obj().add_device(
				new DbDevInfo(device.getName(), device.getDeviceClass().getName(), server()));
	}

	/**
	 * Deletes a held device from the Tango database and returns it.
	 */
	public Device deleteTestDevice(final String name) throws DevFailed {
		final Device device = get(name);
		ApiUtil.get_db_obj().delete_device(device.getName());
		return device;
	}

	/**
	 * Forgets a held device.
	 */
	public void removeTestDevice(final String name) {
		devices.removeIf(device -> device.getName().equalsIgnoreCase(name));
	}

	/**
	 * A row per held device, in creation order: {name, class, server}.
	 */
	public String[][] getTestDevicesConfiguration() {
		final String[][] table = new String[devices.size()][];
		for (int i = 0; i < table.length; i++) {
			final Device device = devices.get(i);
			table[i] = new String[] { device.getName(), device.getDeviceClass().getName(), server() };
		}
		return table;
	}

	/**
	 * Lays a table out as a row-major Tango image whose column i is row i of the table.
	 */
	public static String[] flatten(final String[][] table) {
		final int rows = table.length;
		final String[] flat = new String[rows == 0 ? 0 : rows * table[0].length];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < table[i].length; j++) {
				flat[j * rows + i] = table[i][j];
			}
		}
		return flat;
	}

	private String server() {
		return executable + "/" + instance;
	}

	/**
	 * The held device of that name, ignoring case.
	 */
	private Device get(final String name) throws DevFailed {
		for (final Device device : devices) {
			if (device.getName().equalsIgnoreCase(name)) {
				return device;
			}
		}
		Except.throw_exception("TangoUnit_UnknownDevice", "No test device named " + name,
				"Session.get()");
		return null;
	}
}
