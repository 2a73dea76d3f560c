package fr.ixsario.tangounit.device;

import fr.ixsario.api.Element;

/**
 * Represents a Tango property.
 * It is an Element
 */
public class Property extends Element {

	/**
	 * This property's value.
	 */
	private final String[] value;

	/**
	 * Constructs an instance.
	 * 
	 * @param name
	 * the property name
	 * @param value
	 * the property value
	 */
	public Property(final String name, final String... value) {
		super();
		// super.setName is needed here, because this class's own setName discards its argument.
		super.setName(name);
		this.value = value;
	}

	// The name is fixed at construction
	@Override
	public void setName(final String name) {}

	public String[] getValue() {
		return this.value;
	}

}
