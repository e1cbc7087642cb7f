/*
 * Shows the groups held by the GroupManager singleton in a list, and the hits and frequencies of
 * the selected group in a table, with buttons to create, rename, replace and delete groups. It
 * listens for two manager events: a whole-list change rebuilds the list, and a single-group change
 * swaps one entry. curViewedGroup remembers which group the table shows, so rename and replace can
 * refresh it and delete can clear it. Create and replace take their content from the query result
 * in the main window's ResultView.
 */
package org.quabetor.gui.groupmanagement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.quabetor.ExceptionHandler;
import org.quabetor.group.Group;
import org.quabetor.group.GroupManager;
import org.quabetor.gui.QuabetorApp;
import org.quabetor.gui.QuabetorMainView;
import org.quabetor.gui.selection.result.ResultView;
import org.quabetor.queryengine.result.CompleteQueryResult;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class GroupManagementView extends JPanel {

	private GroupManagerPanel panel;
	private Group curViewedGroup;
	private ResourceMap resourceMap;

	/**
	 * The resource map is loaded first because initComponents reads every label from it. All
	 * buttons start disabled and are only enabled once the first group list arrives.
	 */
	public GroupManagementView() {
		super();
		resourceMap = 
				Application.getInstance(QuabetorApp.class).getContext().getResourceMap(this.getClass());
		initComponents();
		
		initActions();
		setComponentsEnabled(false);
		setBtCreateEnabled(false);

		// The event's new value is taken as the complete group list. Only from then on can groups
		// be created.
		GroupManager.SINGLETON.addPropertyChangeListener(
				GroupManager.PropertyChangeEvent.groupListChanged,
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						updateGroupList((List)evt.getNewValue());
						setComponentsEnabled(true);
						setBtCreateEnabled(true);
					}
				});
		
		// An old value alone removes a group, a new value alone adds one, and both together
		// replace an entry. Delete, rename and replace stay enabled only while the list is
		// non-empty.
		GroupManager.SINGLETON.addPropertyChangeListener(
				GroupManager.PropertyChangeEvent.groupChanged, 
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						if(evt.getOldValue() != null){
							removeGroup((Group)evt.getOldValue()); 
						}
						if(evt.getNewValue() != null){
							addGroup((Group)evt.getNewValue());
						}
						setComponentsEnabled(panel.groupList.getModel().getSize() > 0);
					}
				});

		curViewedGroup = null;
	}

	private void removeGroup(Group g){
		((DefaultListModel)panel.groupList.getModel()).removeElement(g);
	}

	private void addGroup(Group g){
		((DefaultListModel)panel.groupList.getModel()).addElement(g);
	}

	
	/**
	 * A fresh DefaultListModel is installed because addGroup, removeGroup and renameGroup cast the
	 * list model to that type. The results table is emptied because no group is selected any more.
	 */
	private void updateGroupList(List<Group> groups) {
		DefaultListModel model = new DefaultListModel();
		for(Group g : groups){
			model.addElement(g);
		}		
		panel.groupList.setModel(model);
		
		panel.resultsTable.setModel(new GroupContentModel(CompleteQueryResult.EMPTY_RESULT));
		// Each setModel rebuilds the table columns with the enum names as headers, so the
		// localized headers must be applied again after every model swap.
		updateResultsTableColumnHeaders(); 
		panel.labelResults.setText(resourceMap.getString("groupManagement.labelResults"));
	}
	
	private void setBtCreateEnabled(boolean value){
		panel.btCreate.setEnabled(value);
	}
	
	/**
	 * These actions need an existing group, while create does not, so create is switched
	 * separately. The handlers still check for an empty selection themselves.
	 */
	private void setComponentsEnabled(boolean value){
		panel.btDelete.setEnabled(value);
		panel.btRename.setEnabled(value);
		panel.btReplace.setEnabled(value);
	}

	private void initComponents(){
		setLayout(new BorderLayout());
		
		panel = new GroupManagerPanel();
		add(panel.mainPanel, BorderLayout.CENTER);
		
		TitledBorder tBorder = BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(30,0,5,5),
				resourceMap.getString("groupManagement.title"));
		this.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5,5,5,5), tBorder));

		panel.groupLabel.setText(resourceMap.getString("groupManagement.groupLabel"));
		panel.labelResults.setText(resourceMap.getString("groupManagement.labelResults"));
		panel.btCreate.setText(resourceMap.getString("groupManagement.btCreate"));
		panel.btRename.setText(resourceMap.getString("groupManagement.btRename"));
		panel.btReplace.setText(resourceMap.getString("groupManagement.btReplace"));
		panel.btDelete.setText(resourceMap.getString("groupManagement.btDelete"));
	}
	
	private void initActions(){
		panel.groupList.addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Every selection change, including intermediate ones while dragging, reloads the
				// table; viewGroup ignores a cleared selection.
				viewGroup();
			}
		});
		
		panel.btCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createGroup();
			}
		});	
		panel.btDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeGroup();
			}
		});
		panel.btRename.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				renameGroup();
			}
		});	
		panel.btReplace.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				replaceGroup();
			}
		});	
	}
	
	private void updateResultsTableColumnHeaders(){
		// JTable.getColumn finds columns by identifier and throws IllegalArgumentException if no
		// column has that name.
		panel.resultsTable.getColumn(GroupContentModel.Column.FREQ.name()).setHeaderValue(
				resourceMap.getString("groupManagement.groupcontent.freq"));
		panel.resultsTable.getColumn(GroupContentModel.Column.HIT.name()).setHeaderValue(
				resourceMap.getString("groupManagement.groupcontent.hit"));
	}
	
	private void replaceGroup(){
		Group selGroup =(Group)panel.groupList.getSelectedValue();
		// Checked before the replace by comparing object references: the table is reloaded only
		// when the changed group is the one on display.
		boolean refresh = curViewedGroup == selGroup;
		if(selGroup != null){
			QuabetorApp app  = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView)app.getMainView();
			ResultView resultView = mainView.getResultView();

			try {
				// Overwrites the selected group's content with whatever query result the
				// ResultView currently holds.
				GroupManager.SINGLETON.replaceGroup(selGroup,resultView.getQueryResult());
				if(refresh)viewGroup();
			} catch (IOException io) {
				ExceptionHandler.log(io);
			}
		}
	}
	
	private void renameGroup(){
		Group selGroup =(Group)panel.groupList.getSelectedValue();
		boolean refresh = curViewedGroup == selGroup;
		
		if(selGroup != null){
			String groupName = JOptionPane.showInputDialog(
					GroupManagementView.this, 
					resourceMap.getString("groupManagement.renameGroup.message"), 
					resourceMap.getString("groupManagement.renameGroup.title"),
					JOptionPane.PLAIN_MESSAGE);
			// A null from the dialog means it was cancelled. An empty name is passed on to the
			// manager unchanged.
			if(groupName != null){
				
				try{
					GroupManager.SINGLETON.renameGroup(selGroup,groupName);
					DefaultListModel model = (DefaultListModel)panel.groupList.getModel();
					// Setting the same object at its own index makes the list model fire a change
					// event, so the list repaints that entry with the new name.
					model.setElementAt(selGroup, model.indexOf(selGroup));
					if(refresh)viewGroup();
				}
				catch(IOException io){
					ExceptionHandler.log(io);
				}	
			}

		}
	}
	
	private void removeGroup(){
		Group selGroup =(Group)panel.groupList.getSelectedValue();
		if(selGroup != null){
			try{
				GroupManager.SINGLETON.removeGroup(selGroup);
				// When the deleted group is the one on display, the table is reset to an empty
				// result and its headers are restored.
				if(curViewedGroup.equals(selGroup)){
					curViewedGroup = null;
					panel.resultsTable.setModel(new GroupContentModel(CompleteQueryResult.EMPTY_RESULT));
					updateResultsTableColumnHeaders();
				}
			}
			catch(IOException io){
				ExceptionHandler.log(io);
			}	
		}
	}
	private void createGroup(){
		String groupName = JOptionPane.showInputDialog(
				GroupManagementView.this, 
				resourceMap.getString("groupManagement.createGroup.message"), 
				resourceMap.getString("groupManagement.createGroup.title"),
				JOptionPane.PLAIN_MESSAGE);
		if(groupName != null){
			QuabetorApp app  = Application.getInstance(QuabetorApp.class);
			QuabetorMainView mainView = (QuabetorMainView)app.getMainView();
			ResultView resultView = mainView.getResultView();

			try {
				// The new group gets the current query result and is saved before it is handed to
				// the manager's addGroup.
				Group newGroup = GroupManager.SINGLETON.createGroup(groupName);
				newGroup.setQueryResult(resultView.getQueryResult());
				GroupManager.SINGLETON.saveGroup(newGroup);
				GroupManager.SINGLETON.addGroup(newGroup);
				
			} catch (IOException io) {
				ExceptionHandler.log(io);
			}	
		}
	}
	
	private void viewGroup(){
		Group selGroup = (Group)panel.groupList.getSelectedValue();
		if(selGroup != null){	
			// The group's stored result list is wrapped in a CompleteQueryResult so the table
			// model can iterate it like a live query result.
			panel.resultsTable.setModel(
					new GroupContentModel(new CompleteQueryResult(selGroup.getResultList())));
			// The selected group is passed as the argument of the localized label text.
			panel.labelResults.setText(resourceMap.getString("groupManagement.viewGroup.text",selGroup));
			curViewedGroup = selGroup;
			updateResultsTableColumnHeaders(); 
		}		
	}
}
