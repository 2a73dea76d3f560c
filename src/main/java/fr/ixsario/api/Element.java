package fr.ixsario.api;

/**
 * A named element.
 */
public class Element {

	/**
	 * This element's name.
	 */
	private String name;

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}
}
