/*
 * Holds the option lists and current choices for a cascading picker of up to four levels.
 * Level-one options come from rootItems, and each deeper level is looked up in its map using the
 * choice one level above, through getItems. clearSelectionsFrom resets the choices below a changed
 * level, and getAllSelections joins the first four choices into one string.
 */
package com.bellevel.tu.widget;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 多级弹窗数据
 */
public class PickerData {
    public int height = 0;							//选择器高度
	public String firstSelection= "";			//选择的一级
    public String secondSelection = "";		//选择的二级
    public String thirdSelection = "";			//选择的三级
    public String fourthSelection = "";			//选择的四级
    public String fifthSelection = "";			//选择的五级
    public Map<String, String[]> level2Map = new HashMap<String, String[]>();	//二级数据
    public Map<String, String[]> level3Map = new HashMap<String, String[]>();	//三级数据
    public Map<String, String[]> level4Map= new HashMap<String, String[]>();		//四级数据
    public String[] rootItems;					//一级数据

    /**
     * Clears every level below index: 1 clears levels two to four, 2 clears levels three and four,
     * and 3 clears level four; any other value and fifthSelection are left unchanged.
     */
    public void clearSelectionsFrom(int index) {
        Log.i("--","index:"+index);
        switch (index) {
            case 1:
                secondSelection = thirdSelection = fourthSelection = "";
                break;
            case 2:
                thirdSelection = fourthSelection = "";
                break;
            case 3:
                fourthSelection = "";
                break;
        }
    }

    public void setFirstSelection(String firstSelection) {
        this.firstSelection = firstSelection;
    }


    public void setFourthSelection(String fourthSelection) {
        this.fourthSelection = fourthSelection;
    }

    public void setSecondSelection(String secondSelection) {
        this.secondSelection = secondSelection;
    }

    public void setThirdSelection(String thirdSelection) {
        this.thirdSelection = thirdSelection;
    }

	/**
	 * 获取对应级别的数据
     */
    public String[] getItems(int level, String parent) {
        // A level outside 1 to 4 returns this empty array; levels 2 to 4 return null when parent
        // is not a key, and level 1 returns null until setRootItems is called.
        String[] items = new String[] {};
        switch (level) {
            case 1:
                items = rootItems;
                break;
            case 2:
                items = level2Map.get(parent);
                break;
            case 3:
                items = level3Map.get(parent);
                break;
            case 4:
                items = level4Map.get(parent);
                break;
        }
        return items;
    }

    public void setRootItems(String[] rootItems) {
        this.rootItems = rootItems;
    }


    public String getFirstSelection() {
        return this.firstSelection;
    }

    public void setLevel4Map(Map<String, String[]> level4Map) {
        this.level4Map = level4Map;
    }

    public String getFourthSelection() {
        return this.fourthSelection;
    }

    public void setLevel2Map(Map<String, String[]> level2Map) {
        this.level2Map = level2Map;
    }

    public void setLevel3Map(Map<String, String[]> level3Map) {
        this.level3Map = level3Map;
    }

    public Map<String, String[]> getLevel2Map(){
        return this.level2Map;
    }

    public String getSecondSelection() {
        return this.secondSelection;
    }

    public String getAllSelections() {
        // Joins the choices with no separator and leaves out fifthSelection; for "A", "B", "", ""
        // the result is "AB".
        return this.firstSelection + this.secondSelection + this.thirdSelection + this.fourthSelection;
    }

    public String getThirdSelection() {
        return this.thirdSelection;
    }
}
