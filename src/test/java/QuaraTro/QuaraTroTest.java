/*
 * Integration tests that start the QuaraTro server as a child process with instance test and drive
 * its factory device test/quaratro/1 through a DeviceProxy. Tests create TangoUnit devices with
 * CreateDevice, then check the Tango database and the controlledDevices image. The After hook
 * sends ReleaseAll so each test starts with no held devices. One server process is shared by all
 * tests and destroyed once at the end.
 */
package QuaraTro;

import static org.junit.Assert.*;

import fr.esrf.Tango.DevFailed;
import fr.esrf.Tango.DevState;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceData;
import fr.esrf.TangoApi.DeviceProxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the server, started as its own process, with JTango's client.
 * Needs the Tango database of tango-db.sh and TANGO_HOST.
 */
public class QuaraTroTest {

	private static Process server;

	private static DeviceProxy factory;

	@BeforeClass
	public static void start() throws Exception {
		server = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
				"QuaraTro.QuaraTro", "test").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line;
		// Blocks until the ready line, echoing earlier server output to the test log.
		while (!(line = out.readLine()).contains("Ready to accept request"))
			System.out.println(line);
		// A background thread keeps draining the merged output so the child cannot block on a full
		// pipe.
		new Thread(() -> out.lines().forEach(System.out::println)).start();
		factory = new DeviceProxy("test/quaratro/1");
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	@After
	public void releaseAll() throws DevFailed {
		factory.command_inout("ReleaseAll");
	}

	private String create() throws DevFailed {
		return factory.command_inout("CreateDevice").extractString();
	}

	/** Row 0 of controlledDevices: the names of the held devices. */
	private String[] held() throws DevFailed {
		DeviceAttribute image = factory.read_attribute("controlledDevices");
		// The image is row-major with dimX columns and device i in column i, so its first dimX
		// strings are the names; two devices give {n1, n2, class, class, server, server}.
		return Arrays.copyOf(image.extractStringArray(), image.getDimX());
	}

	private boolean inDatabase(String name) {
		try {
			return ApiUtil.get_db_obj().get_device_info(name) != null;
		} catch (DevFailed e) {
			// Any lookup failure, as for a deleted device, counts as not registered.
			return false;
		}
	}

	@Test
	public void startAnswersAndWritesClassProperties() throws DevFailed {
		assertEquals(DevState.ON, factory.state());
		for (String property : new String[] { "ProjectTitle", "Description" })
			assertFalse(ApiUtil.get_db_obj().get_class_property("QuaraTro", property).is_empty());
	}

	@Test
	public void createDeviceRegistersAndExportsDistinctDevices() throws DevFailed {
		String first = create(), second = create();
		assertNotEquals(first, second);
		for (String name : new String[] { first, second }) {
			// Devices are registered under executable/instance of the running server.
			assertEquals("quaratro/test", ApiUtil.get_db_obj().get_device_info(name).server.toLowerCase());
			assertEquals(DevState.ON, new DeviceProxy(name).state());
		}
	}

	@Test
	public void controlledDevicesFollowsHeldDevices() throws DevFailed {
		assertEquals(0, held().length);
		String first = create(), second = create();
		DeviceAttribute image = factory.read_attribute("controlledDevices");
		assertEquals(2, image.getDimX());
		// Two held devices by three fields (name, class, server) give a 2 by 3 image.
		assertEquals(3, image.getDimY());
		assertArrayEquals(new String[] { first, second }, held());
	}

	@Test
	public void releaseDeviceRemovesOnlyThatDevice() throws DevFailed {
		String first = create(), second = create();
		DeviceData argin = new DeviceData();
		argin.insert(first);
		factory.command_inout("ReleaseDevice", argin);
		assertFalse(inDatabase(first));
		assertArrayEquals(new String[] { second }, held());

		argin.insert("tangounit/none/0");
		// An unknown name must fail and leave the other device held and still registered.
		DevFailed e = assertThrows(DevFailed.class, () -> factory.command_inout("ReleaseDevice", argin));
		assertEquals("TangoUnit_UnknownDevice", e.errors[0].reason);
		assertArrayEquals(new String[] { second }, held());
		assertTrue(inDatabase(second));
	}

	@Test
	public void releaseAllReleasesEverything() throws DevFailed {
		String name = create();
		create();
		factory.command_inout("ReleaseAll");
		assertEquals(0, held().length);
		assertFalse(inDatabase(name));
	}

	@Test
	public void initReleasesHeldDevices() throws DevFailed {
		String name = create();
		// Init deletes and then re-initialises the device, so the held devices must be released by
		// delete_device.
		factory.command_inout("Init");
		assertEquals(0, held().length);
		assertFalse(inDatabase(name));
	}
}
