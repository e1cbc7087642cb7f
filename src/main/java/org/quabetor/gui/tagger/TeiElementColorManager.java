/*
 * Picks a colour for a TEI element from its name and attributes: a div of type scene is blue when
 * n is exactly "1" and yellow otherwise, a div of type act is green, a p is blue and anything else
 * light gray. The type value is compared ignoring case, while the element name and n are compared
 * exactly. The single INSTANCE is the entry point.
 */
package org.quabetor.gui.tagger;

import java.awt.Color;

import org.quabetor.tei.Attribute;
import org.quabetor.tei.AttributeValue;
import org.quabetor.tei.TeiElement;
import org.quabetor.tei.TeiElementName;

public enum TeiElementColorManager {
	
	INSTANCE;
	
	public Color getColor(TeiElement teiElement) {
		if (teiElement.getLocalName().equals(TeiElementName.div.name())) {
			String typeValue = teiElement.getAttributeValue(Attribute.type);
			if (AttributeValue.type_scene.getValueName().equalsIgnoreCase(typeValue)) {
				String n = teiElement.getAttributeValue(Attribute.n);
				// Any n other than exactly "1" gives yellow, e.g. "01" does.
				if ("1".equals(n)) {
					return Color.blue;
				}
				else {
					return Color.yellow;
				}
			}
			else if (AttributeValue.type_act.getValueName().equalsIgnoreCase(typeValue)) {
				return Color.green;
			}
			else {
				return Color.lightGray;
			}			
		}
		else if (teiElement.getLocalName().equals(TeiElementName.p.name())) {
			return Color.blue;
		}
		else {
			return Color.lightGray;
		}	
	}

}
