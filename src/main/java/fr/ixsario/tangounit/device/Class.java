package fr.ixsario.tangounit.device;

import fr.ixsario.api.Element;

/**
 * Represents a Tango class.
 */
public class Class extends Element
{
}
