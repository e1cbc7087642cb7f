/*
 * Builds the Swing tree for the encoding chooser. Under an invisible root it adds one node per
 * region from CharsetLanguageInfo's region-language mapping, with language nodes beneath each
 * region, then one node per flat category directly under the root. Each language or category node
 * holds one leaf per Charset in its list. Region, language and category labels are resource keys
 * looked up in the StructureDocWizard resource map, while each leaf keeps the Charset itself as
 * its user object. The tree is built once in the constructor, and getPathFor maps a charset back
 * to its leaf through a name index filled during that build.
 */
package org.quabetor.gui.filemanager.structuredocwizard;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.quabetor.document.source.CharsetLanguageInfo;
import org.quabetor.gui.QuabetorApp;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class CharsetModel extends DefaultTreeModel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Index from Charset.name() to its leaf. If the same charset is listed under several
	 * languages, the last leaf added replaces the earlier ones, so getPathFor returns that last
	 * one.
	 */
	private Map<String, DefaultMutableTreeNode> charsetNodeMap;
	
    private ResourceMap resourceMap;

	public CharsetModel() {
		super(new DefaultMutableTreeNode());
		charsetNodeMap = new HashMap<String, DefaultMutableTreeNode>();
        this.resourceMap = 
	        Application.getInstance(QuabetorApp.class).getContext().getResourceMap(
	        		StructureDocWizard.class);
		initModel();
	}

	private void initModel() {
		
		Map<String, Map<String, List<Charset>>> familyTree = 
				CharsetLanguageInfo.SINGLETON.getRegionLanguageCharsetMapping();
		
		for (String region : familyTree.keySet()) {
			addRegion(region, familyTree.get(region));
		}
		
		Map<String, List<Charset>> flatTree = 
				CharsetLanguageInfo.SINGLETON.getCategoryCharsetMapping();
		
		for (String cat : flatTree.keySet()) {
			addLanguage((DefaultMutableTreeNode) root, cat, flatTree.get(cat));
		}
	}

	private void addRegion(String region, Map<String, List<Charset>> languages) {
		DefaultMutableTreeNode regionNode = 
				new DefaultMutableTreeNode(resourceMap.getString(region));
		((DefaultMutableTreeNode)root).add(regionNode);
		
		for (String language : languages.keySet()) {
			addLanguage(regionNode, language, languages.get(language));
		}
	}

	private void addLanguage(
			DefaultMutableTreeNode regionNode, String language, List<Charset> charsetList) {
		
		DefaultMutableTreeNode languageNode = 
				new DefaultMutableTreeNode(resourceMap.getString(language));
		regionNode.add(languageNode);
		
		for (Charset charset : charsetList) {
			addCharset(languageNode, charset);
		}
	}

	private void addCharset(DefaultMutableTreeNode languageNode, Charset charset) {
		DefaultMutableTreeNode charsetNode = new DefaultMutableTreeNode(charset);
		languageNode.add(charsetNode);
		charsetNodeMap.put(charset.name(), charsetNode);
	}
	
	public TreePath getPathFor(Charset charset) {
		DefaultMutableTreeNode node = charsetNodeMap.get(charset.name());
		if (node != null) {
			return new TreePath(node.getPath());
		}
		return null;
	}
}
