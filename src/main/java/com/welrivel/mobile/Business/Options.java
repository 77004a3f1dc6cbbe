/*
 * Holds a vehicle's configurable options, read from JSON. Engine, drivetrain and transmission are
 * single-choice lists, and equipment is a multi-choice checkbox list. Once listening is turned on
 * with addPropertyChangeListenerConfigurationChanges, each option change adds that option's id to
 * a semicolon-separated selection history. Each history update is then fired as a property change.
 * Data-binding keys that start with "@" go to the equipment checkbox of that name, and all other
 * keys go to the base class.
 */
package com.welrivel.mobile.Business;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class Options extends DataBindingWithFetch implements PropertyChangeListener, IHttpFetch
{
	/**
	 * Marks a binding key as an equipment checkbox name. getValue and setValue strip this single
	 * character and look up the rest in Equipment, and setSelectedEquipment fires its changes
	 * under keys built the same way.
	 */
	public static final String PropertyPrefixDataBindingCheckBox = "@";
	/**
	 * Property name that setSelectionHistory fires under.
	 */
	public static final String PROPERTY_SELECTION_HISTORY = "selectionHistory";
	public static final String PROPERTY_IS_SELECTED = "IsSelected";

	/**
	 * The three single-choice lists and Equipment below are filled from the JSON fields Engine,
	 * Drivetrain, Transmission and Equipment.
	 */
	@JsonProperty("Engine")
	private UsedCarOptionListRadioButton Engines;

	@JsonProperty("Drivetrain")
	private UsedCarOptionListRadioButton Drivetrains;

	@JsonProperty("Transmission")
	private UsedCarOptionListRadioButton Transmissions;

	@JsonProperty("Equipment")
	private UsedCarOptionListCheckbox Equipment;

	public UsedCarOptionListRadioButton getDrivetrains()
	{
		return Drivetrains;
	}

	public UsedCarOptionListRadioButton getEngines()
	{
		return Engines;
	}

	public UsedCarOptionListCheckbox getEquipment()
	{
		return Equipment;
	}

	public UsedCarOptionListRadioButton getTransmissions()
	{
		return Transmissions;
	}

	public void setDrivetrains(UsedCarOptionListRadioButton drivetrains)
	{
		Drivetrains = drivetrains;
	}

	public void setEngines(UsedCarOptionListRadioButton engines)
	{
		Engines = engines;
	}

	public void setEquipment(UsedCarOptionListCheckbox equipment)
	{
		Equipment = equipment;
	}

	public void setTransmissions(UsedCarOptionListRadioButton transmissions)
	{
		Transmissions = transmissions;
	}

	public int getSelectedEngine()
	{
		return Engines.getSelectedIndex();
	}

	public void setSelectedDrivetrain(Integer id)
	{
		Drivetrains.setSelectedIndex(id);
	}

	public void setSelectedEngine(Integer id)
	{
		Engines.setSelectedIndex(id);
	}

	public void setSelectedTransmission(Integer id)
	{
		Transmissions.setSelectedIndex(id);
	}

	public ArrayList<Integer> getSelectedEquipment()
	{
		return Equipment.getSelectedIndices();
	}

	public int getSelectedDrivetrain()
	{
		return Drivetrains.getSelectedIndex();
	}

	public int getSelectedTransmission()
	{
		return Transmissions.getSelectedIndex();
	}

	/**
	 * Starts with empty lists, so a new instance holds lists rather than null fields.
	 */
	public Options()
	{
		Engines = new UsedCarOptionListRadioButton();
		Drivetrains = new UsedCarOptionListRadioButton();
		Transmissions = new UsedCarOptionListRadioButton();
		Equipment = new UsedCarOptionListCheckbox();
	}

	/**
	 * Call only after the lists are filled. Equipment options added later are not registered, and
	 * an empty single-choice list is skipped entirely. After registration, every change to a
	 * registered option reaches propertyChange.
	 */
	public void addPropertyChangeListenerConfigurationChanges(String propertyName)
	{
		addPropertyChangeListenerConfigurationChanges(propertyName, Engines);
		addPropertyChangeListenerConfigurationChanges(propertyName, Transmissions);
		addPropertyChangeListenerConfigurationChanges(propertyName, Drivetrains);
		addPropertyChangeListenerConfigurationChanges(propertyName, Equipment);
	}

	public void removePropertyChangeListenerConfigurationChanges(String propertyName)
	{
		removePropertyChangeListenerConfigurationChanges(propertyName, Engines);
		removePropertyChangeListenerConfigurationChanges(propertyName, Transmissions);
		removePropertyChangeListenerConfigurationChanges(propertyName, Drivetrains);
		removePropertyChangeListenerConfigurationChanges(propertyName, Equipment);
	}

	/**
	 * Registers on each equipment option separately, so the event source is the option that
	 * changed.
	 */
	private void addPropertyChangeListenerConfigurationChanges(String propertyName,
			UsedCarOptionListCheckbox arrayList)
	{
		for (UsedCarOption usedCarOption : arrayList)
		{
			usedCarOption.addPropertyChangeListener(propertyName, this);
		}
	}

	private void removePropertyChangeListenerConfigurationChanges(String propertyName,
			UsedCarOptionListCheckbox arrayList)
	{
		for (UsedCarOption usedCarOption : arrayList)
		{
			usedCarOption.removeAllPropertyChangeListeners(propertyName, this);
		}
	}

	/**
	 * A single-choice list is registered once, on the list's own change support rather than on
	 * each option. For these events, addToSelectionHistory takes the id from the event's new
	 * value.
	 */
	private void addPropertyChangeListenerConfigurationChanges(String propertyName,
			UsedCarOptionListRadioButton arrayList)
	{
		if (arrayList.size() > 0)
			arrayList.propertyChanged.changeSupport.addPropertyChangeListener(propertyName, this);
	}

	private void removePropertyChangeListenerConfigurationChanges(String propertyName,
			UsedCarOptionListRadioButton arrayList)
	{
		if (arrayList.size() > 0)
		{
			arrayList.propertyChanged.removeAllPropertyChangeListeners(propertyName, this);
		}
	}

    @Override
    public Object getValue(String key) {
        
        if(key.startsWith(Options.PropertyPrefixDataBindingCheckBox))
            return Equipment.getIsSelected(key.substring(1));
        return super.getValue(key);
    }

    @Override
    public void setValue(String key, boolean value) {

        if (key.startsWith(Options.PropertyPrefixDataBindingCheckBox))
            Equipment.setIsSelected(key.substring(1), value);
        else
            super.setValue(key, value);
    }

    @Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// called when an option changes
		addToSelectionHistory(event);
	}

	public String getSelectionHistory()
	{
		return selectionHistory;
	}

	/**
	 * Checkbox events give the id through their source option, and all other events through their
	 * new value. Every id after the first is preceded by ';'. For example, starting from "",
	 * adding 12 gives "12", and then adding 7 gives "12;7".
	 */
	private void addToSelectionHistory(PropertyChangeEvent event)
	{
		Object source = event.getSource();
		Integer id;
		if (source instanceof UsedCarOptionCheckBox)
			id = getIdCorrespondingToCheckboxThatChanged(source);
		else
			id = getIdCorrespondingToRadioButtonThatChanged(event);
		String newSelectionHistory = selectionHistory + (selectionHistory.length() > 0 ? ";" + id : id);
		setSelectionHistory(newSelectionHistory);
	}

	private Integer getIdCorrespondingToRadioButtonThatChanged(PropertyChangeEvent event)
	{
		return (Integer) event.getNewValue();
	}

	private Integer getIdCorrespondingToCheckboxThatChanged(Object source)
	{
		UsedCarOption usedCarOption = (UsedCarOption) source;
		return usedCarOption.getId();
	}

	/**
	 * Fires PROPERTY_SELECTION_HISTORY with the old and new text, so listeners see both.
	 */
	public void setSelectionHistory(String selectionHistory)
	{
		String oldValue = this.selectionHistory;
		this.selectionHistory = selectionHistory;
		firePropertyChange(PROPERTY_SELECTION_HISTORY, oldValue, this.selectionHistory);
	}

	/**
	 * Starts empty, so the first id added gets no leading separator.
	 */
	public String selectionHistory = "";
	
	@Override
	public Class<?> getTheClass()
	{
		return Options.class;
	}

	/**
	 * Sets every equipment option to selected if its id is in selectedOptions, and clears options
	 * that are not in it. Each option then fires "@" plus its name, with the old and new state, so
	 * checkbox bindings update.
	 */
	public void setSelectedEquipment(SelectedOptionsList selectedOptions)
	{
		ArrayList<Integer> ids = selectedOptions.getIds();
		UsedCarOption option;
		for(int i=0; i < Equipment.size(); i++)
		{
			option = Equipment.get(i);
			
			boolean newValue = ids.contains(option.getId());
			boolean oldValue = option.getIsSelected();
			option.setIsSelected(newValue);

			firePropertyChange(PropertyPrefixDataBindingCheckBox + option.getName(), oldValue, newValue);
		}
	}

	@Override
	protected String getPath()
	{
		return "/options?";
	}
}
