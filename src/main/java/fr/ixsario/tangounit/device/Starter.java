package fr.ixsario.tangounit.device;

/**
 * Represents a Tango Starter.
 */
public class Starter {

	/**
	 * The platforms a Starter runs on.
	 */
	public enum Platform {
		LINUX, WINDOWS
	}
}
