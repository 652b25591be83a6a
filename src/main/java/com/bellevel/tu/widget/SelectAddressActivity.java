/*
 * Lets the user pick an address one level at a time from a bundled XML asset, and returns the
 * chosen names as the activity result. initView creates a PickerData, fills the name maps through
 * loadAddressData, binds the views and then calls setupPicker. That order matters because
 * setupPicker reads the picker data and the bound list. The shared index field says which level (1
 * to 4) the list is showing. Tapping an item stores it at that level, and UpdateData moves the
 * list down one level when the next level has items. The radio buttons reload the list under the
 * label of the button above them, and the confirm view sends the selections back.
 */
package com.bellevel.tu.widget;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellevel.tu.R;
import com.bellevel.tu.base.BaseToolbarActivity;
import com.bellevel.tu.util.UIUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SelectAddressActivity extends BaseToolbarActivity implements View.OnClickListener {

    public TextView pickerConfirm;
    public RadioGroup groupSelect;
    public RadioButton mTextFirst;
    public RadioButton mTextSecond;
    public RadioButton mTextThird;
    public RadioButton mTextFourth;
    public ListView pickerList;
    /**
     * Level the list is currently showing, from 1 to 4. It starts at the top level, is set by the
     * radio buttons and raised by UpdateData.invoke, and the item click handler branches on it.
     */
    public int index = 1;
    public String[] items;
    public DataAdapter adapter;
    public PickerData pickerData;
    /**
     * Province name to that province's city names. Built in loadAddressData and handed to the
     * picker as its level-2 map.
     */
    public Map<String, String[]> cityMap = new HashMap<>();
    /**
     * City name to that city's district names. A city name that appears under two provinces keeps
     * only the districts from the later one.
     */
    public Map<String, String[]> districtMap = new HashMap<>();
    /**
     * District name to zip code. A repeated district name keeps the last zip code read.
     */
    public Map<String, String> zipCodeMap = new HashMap<>();
    public String[] provinces;
    public String province;
    public String city;
    /**
     * Start empty and stay empty unless parsing finds a first province whose first city has
     * districts.
     */
    public String district = "";
    public String zipCode = "";



    /**
     * Shows the top-level items and restores the button labels from any earlier selections.
     * Selecting an item stores it at the current level and may advance the list.
     */
    public final void setupPicker() {
        items = pickerData.getItems(index, "");
        adapter = new DataAdapter(this, items);
        pickerList.setAdapter(adapter);

        mTextFirst.setText("Sumatera");

        // Labels are filled only as deep as the selections stay unbroken. A deeper label is set
        // only when every shallower selection is non-empty.
        if (!TextUtils.isEmpty(pickerData.getFirstSelection())) {
            mTextFirst.setText(pickerData.getFirstSelection());
            if (!TextUtils.isEmpty(pickerData.getSecondSelection())) {
                mTextSecond.setText(pickerData.getSecondSelection());
                if (!TextUtils.isEmpty(pickerData.getThirdSelection())) {
                    mTextThird.setText(pickerData.getThirdSelection());
                    if (!TextUtils.isEmpty(pickerData.getFourthSelection())) {
                        mTextFourth.setText(pickerData.getFourthSelection());
                    }
                }
            }
            mTextFirst.setChecked(true);
        }

        pickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the items array as it is at click time. That array is replaced
                // whenever the level changes.
                String selected = items[position];
                // Picker data for the clicked level onward is cleared first. The first three
                // labels are then redrawn from whatever selections remain.
                pickerData.clearSelectionsFrom(index);

                mTextFirst.setText(pickerData.getFirstSelection());
                mTextSecond.setText(pickerData.getSecondSelection());
                mTextThird.setText(pickerData.getThirdSelection());

                if (index == 1) {
                    pickerData.setFirstSelection(selected);
                    mTextFirst.setText(selected);
                    groupSelect.check(mTextFirst.getId());
                    // The confirm view stays hidden while only the first or second level is
                    // chosen.
                    pickerConfirm.setVisibility(View.GONE);
                    // For example, at index 1 choosing "X" asks getItems(2, "X"). If that returns
                    // items, the list shows them and index becomes 2.
                    new UpdateData(selected, pickerData.getLevel2Map()).invoke();
                } else if (index == 2) {
                    pickerData.setSecondSelection(selected);
                    mTextSecond.setText(selected);
                    groupSelect.check(mTextSecond.getId());
                    pickerConfirm.setVisibility(View.GONE);
                    new UpdateData(selected, pickerData.getLevel2Map()).invoke();
                } else if (index == 3) {
                    pickerData.setThirdSelection(selected);
                    mTextThird.setText(selected);
                    groupSelect.check(mTextThird.getId());
                    // Choosing a third-level item is enough to let the user confirm.
                    pickerConfirm.setVisibility(View.VISIBLE);
                  new UpdateData(selected, pickerData.getLevel2Map()).invoke();

                } else if (index == 4) {
                    pickerData.setFourthSelection(selected);
                    mTextFourth.setText(selected);
                    groupSelect.check(mTextFourth.getId());
                    // 最后一级，不需要再更新数据
                }
            }
        });
    }

    /**
     * Must run before setupPicker, which sets the adapter and listener on pickerList. This
     * activity handles clicks for the four level buttons and the confirm view.
     */
    public final void bindViews() {
        pickerConfirm = (TextView) findViewById(R.id.pickerConfirm);
        groupSelect = (RadioGroup) findViewById(R.id.groupSelect);
        mTextFirst = (RadioButton) findViewById(R.id.mTextFirst);
        mTextSecond = (RadioButton) findViewById(R.id.mTextSecond);
        mTextThird = (RadioButton) findViewById(R.id.mTextThird);
        mTextFourth = (RadioButton) findViewById(R.id.mTextFourth);
        pickerList = (ListView) findViewById(R.id.pickerList);

        mTextFirst.setOnClickListener(this);
        mTextSecond.setOnClickListener(this);
        mTextThird.setOnClickListener(this);
        mTextFourth.setOnClickListener(this);
        pickerConfirm.setOnClickListener(this);
    }

    /**
     * Parses the address XML with XmlParser, then flattens the tree into provinces and the three
     * maps. Any Throwable is caught and printed, so a failed parse leaves whatever was filled
     * before the failure.
     */
    public void loadAddressData() {
        // 解析省市区xml数据
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data1.xml");

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParser handler = new XmlParser();
            parser.parse(input, handler);
            input.close();

            List<ProvinceModel> provinceList = handler.getProvinces();

            // 数据格式转换
            if (provinceList!=null &&!provinceList.isEmpty()){
                // The first province, its first city and that city's first district become the
                // default fields.
                province = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList!=null && !cityList.isEmpty()){
                    city = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    district = districtList.get(0).getName();
                    zipCode = districtList.get(0).getZipCode();
                }
            }
            // One entry per parsed province, in document order.
            provinces = new String[provinceList.size()];

            for (int i = 0; i<provinceList.size() ; i++){
                this.provinces[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String cityNames[] = new String[cityList.size()];
                for (int j = 0;j<cityList.size();j++){
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String districtNames[] = new String[districtList.size()];
                    DistrictModel districtArray[] = new DistrictModel[districtList.size()];

                    for (int k =0;k<districtList.size();k++){
                        // Each district is copied into a new DistrictModel, and its name goes into
                        // districtNames at the same position.
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(),districtList.get(k).getZipCode());
                        zipCodeMap.put(districtList.get(k).getName(),districtList.get(k).getZipCode());
                        districtArray[k] =districtModel;
                        districtNames[k] = districtModel.getName();
                    }

                    // For example, city "A" with districts "d1" and "d2" becomes districtMap entry
                    // A → [d1, d2].
                    districtMap.put(cityNames[j],districtNames);
                }
                cityMap.put(provinceList.get(i).getName(),cityNames);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        super.initView();

        // loadAddressData must run before the root items and level maps are handed to the picker,
        // and bindViews must run before setupPicker.
        setToolbarTitle(UIUtils.getString(R.string.select_address));


        pickerData = new PickerData();
        loadAddressData();
        bindViews();

        pickerData.setRootItems(provinces);
        pickerData.setLevel2Map(cityMap);
        pickerData.setLevel3Map(districtMap);
        // The fourth level gets an empty map.
        pickerData.setLevel4Map(new HashMap<String, String[]>());
        setupPicker();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_address;
    }

    /**
     * Each level button reloads the list with the children of the label shown on the button above
     * it. The first button lists the top level with an empty parent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mTextFirst) {
            index = 1;
            items = pickerData.getItems(index, "");
            adapter.setItems(items);
        } else if (id == R.id.mTextSecond) {
            index = 2;
            items = pickerData.getItems(index, mTextFirst.getText().toString());
            adapter.setItems(items);
        } else if (id == R.id.mTextThird) {
            index = 3;
            items = pickerData.getItems(index, mTextSecond.getText().toString());
            adapter.setItems(items);
           // Opening the third level also makes the confirm view available.
           pickerConfirm.setVisibility(View.VISIBLE);
        } else if (id == R.id.mTextFourth) {
            index = 4;
            items = pickerData.getItems(index, mTextThird.getText().toString());
            adapter.setItems(items);
        } else if (id == R.id.pickerConfirm) {
            Intent intent = new Intent();
            // The combined selections go back under "address", alongside the first three levels
            // separately.
            intent.putExtra("address", pickerData.getAllSelections());
            intent.putExtra("mFirstText",pickerData.getFirstSelection());
            intent.putExtra("mSecondText",pickerData.getSecondSelection());
            intent.putExtra("mThirdText",pickerData.getThirdSelection());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Tries to move the list one level down after a selection, using the shared index, items and
     * adapter of the activity.
     */
    private class UpdateData {
        public String text;
        public Map<String, String[]> data;

        public UpdateData(String text, Map<String, String[]> data) {
            this.text = text;
            this.data = data;
        }

        public void invoke() {
            // Nothing advances when the map passed in is empty. Otherwise the next level's items
            // are fetched for the selected text.
            if (!data.isEmpty()) {
                String[] nextItems = pickerData.getItems(index + 1, text);
                // If the next level is null or empty, the current list and index are kept, as for
                // a leaf entry.
                if (nextItems != null && nextItems.length > 0) {
                    items = nextItems;
                    adapter.setItems(items);
                    index++;
                }
            }
        }
    }
}
