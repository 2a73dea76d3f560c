package fr.ixsario.api;

/**
 * Identifies an element by its server and its type.
 */
public class Id {

	protected final String server;

	protected final String type;

	public Id(final String server, final String type) {
		this.server = server;
		this.type = type;
	}
}
