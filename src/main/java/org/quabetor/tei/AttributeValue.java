package org.quabetor.tei;

/**
 * Attribute values the code uses, named attribute_value.
 */
public enum AttributeValue {
	type_scene,
	type_act;

	public String getValueName() {
		// The text after the first underscore: type_scene gives "scene".
		return name().substring(name().indexOf('_') + 1);
	}
}
