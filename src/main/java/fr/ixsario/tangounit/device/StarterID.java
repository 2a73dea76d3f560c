package fr.ixsario.tangounit.device;

import fr.ixsario.api.Id;

public class StarterID extends Id {

	/* Type de Device Tango */
	protected static final String TYPE = "STARTER";

	/* Plateforme associee au starter */
	protected Starter.Platform platform = null;

	/**
	 * Package-private, so only classes in this package can create one.
	 */
	StarterID(String server, Starter.Platform platform) {
		super(server, TYPE);
		this.platform = platform;
	}

}
