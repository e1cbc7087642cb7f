/*
 * Maps the version number stored in a group file to a creator that builds the group. Version 2
 * documents are wrapped directly. Version 1 documents are read with GroupV1, then copied into a
 * fresh group built from the default template, which receives the old name and result list.
 */
package org.quabetor.group;

import java.io.IOException;

import nu.xom.Document;

import org.quabetor.queryengine.result.CompleteQueryResult;

public enum GroupVersion {
	V1(1, new GroupCreator() {
		@Override
		public Group create(Document rawXmlDoc) throws IOException {
			Group v1 = new GroupV1( rawXmlDoc );
			Group v2 = GroupManager.SINGLETON.createGroup(v1.getName());
			// The result list is read here, while the current source document supplies the version
			// 1 occurrence text.
			v2.setQueryResult(new CompleteQueryResult(v1.getResultList()));
			return v2;
		}
	}), 
	V2(2, new GroupCreator() {
		@Override
		public Group create(Document rawXmlDoc) {
			return new GroupV2( rawXmlDoc );
		}
	});

	int version;
	private GroupCreator creator;

	GroupVersion(int version, GroupCreator creator) {
		this.version = version;
		this.creator = creator;
	}

	public int getVersion() {
		return version;
	}

	public Group createGroup(Document rawXmlDoc) throws IOException {
		return creator.create(rawXmlDoc);
	}

	/**
	 * Linear search over the constants; an unknown number throws IllegalArgumentException.
	 */
	public static GroupVersion getGroupVersion(int version) {
		for(GroupVersion v : GroupVersion.values()){
			if( v.getVersion()==version ){
				return v;
			}
		}
		throw new IllegalArgumentException("Group version " + version + " is unknown!");
	}

	public static interface GroupCreator {
		Group create(Document rawXmlDoc) throws IOException;
	}


}
