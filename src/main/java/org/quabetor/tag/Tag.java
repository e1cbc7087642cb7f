package org.quabetor.tag;

import java.util.List;

import org.quabetor.tei.Attribute;
import org.quabetor.tei.TeiElement;
import org.quabetor.tei.TeiElementName;

/**
 * A tag: an fsDecl element, its name in the type attribute and its colour (ARGB, hexadecimal) in
 * rend; fDecl children are its properties, fsDecl children its child tags. The setters save the
 * document and tell TagManager's listeners.
 */
public class Tag extends Declaration {

	public Tag(TeiElement element) {
		super(element);
	}

	public String getType() {
		return element.getAttributeValue(Attribute.type);
	}

	public void setType(String type) {
		set(Attribute.type, type);
	}

	public int getColor() {
		// rend must be present. Unsigned parsing accepts all eight digits: "ffff0000" gives
		// 0xFFFF0000, which is -65536 as an int.
		return Integer.parseUnsignedInt(element.getAttributeValue(Attribute.rend), 16);
	}

	public void setColor(int color) {
		set(Attribute.rend, Integer.toHexString(color));
	}

	public List<Property> getProperties() {
		// Direct fDecl children only; the properties of child tags are not included.
		return element.select(TeiElementName.fDecl.name(), Property::new);
	}

	public List<Tag> getChildTags() {
		return element.select(TeiElementName.fsDecl.name(), Tag::new);
	}
}
