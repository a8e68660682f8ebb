/*
 * Builds a three-column province, city and district picker from a bundled XML asset. Construction
 * inflates the layout, parses the asset into name arrays and maps keyed by shortened names, fills
 * the three pickers through setSelectedArea, and only then attaches listeners. Picking a province
 * refills the city column, and picking a city refills the district column. The three current-name
 * fields hold what the columns show and are read back through the getters. Every displayed name
 * passes through shortenName, so any name that is looked up must already be in shortened form.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.torviria.widget.timepicker.VScrollNumberPicker;
import com.vivo.vhome.R;
import com.vivo.vhome.ir.model.CityModel;
import com.vivo.vhome.ir.model.DistrictModel;
import com.vivo.vhome.ir.model.ProvinceModel;
import com.vivo.vhome.ir.service.ProvinceXmlHandler;
import com.vivo.vhome.utils.LogUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class AlertDialogPositionLayout extends LinearLayout {

    private VScrollNumberPicker provincePicker;
    private VScrollNumberPicker cityPicker;
    private VScrollNumberPicker districtPicker;
    private Context context;
    /**
     * Shortened province names, in the order the XML handler returned them. They are the values
     * shown in the first column.
     */
    protected String[] provinceNames;

    /**
     * Maps a shortened province name to the shortened names of its cities.
     */
    protected Map<String, String[]> cityMap = new HashMap<String, String[]>();

    /**
     * Maps a shortened city name to the shortened names of its districts. Cities in different
     * provinces whose shortened names match share one entry, and the last one written wins.
     */
    protected Map<String, String[]> districtMap = new HashMap<String, String[]>();

    /**
     * Keyed by the full district name, not the shortened one, and it maps to the district id. A
     * repeated name keeps the id of the last district read.
     */
    protected Map<String, String> districtIdMap = new HashMap<String, String>();

    private String currentProvinceName;
    private String currentCityName;
    private String currentDistrictName;
    /**
     * Set only in initProvinceData, to the id of the first district of the first city. Picker
     * changes do not update it.
     */
    protected String currentDistrictId;//当前区镇内码

    public AlertDialogPositionLayout(Context context) {
        this(context, null);
    }

    public AlertDialogPositionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = null;
        currentProvinceName = "";
        currentCityName = "";
        currentDistrictName = "";
        currentDistrictId = "";
        bindContext(context);
        // initViews must come first so the pickers exist. setupPickers then parses the data and
        // fills them, and setListeners runs last, once the columns hold values.
        initViews();
        setupPickers();
        setListeners();
    }

    private void bindContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dialog_positon_layout, this);
        provincePicker = (VScrollNumberPicker) (findViewById(R.id.scroll_province));
        cityPicker = (VScrollNumberPicker) (findViewById(R.id.scroll_city));
        districtPicker = (VScrollNumberPicker) (findViewById(R.id.scroll_district));
    }

    private void setListeners() {
        provincePicker.setOnItemSelectedListener(new VScrollNumberPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(VScrollNumberPicker picker, Object content, int positon) {
                currentProvinceName = (String) content;
                // The city column is refilled for the newly chosen province. Its position is read
                // back afterwards, and the current city is taken from that position, or "" if the
                // position is out of range.
                cityPicker.setDisplayValues(cityMap.get(currentProvinceName), 5);
                int cityIndex = cityPicker.getCurrentItemPosition();
                String[] cities = cityMap.get(currentProvinceName);
                currentCityName = (cityIndex >= 0 && cityIndex < cities.length) ? cities[cityIndex] : "";
                String[] districts = districtMap.get(currentCityName);
                // Two empty strings stand in when a city has no districts, so the column still has
                // entries to show.
                if (districts == null || districts.length == 0)
                    districts = new String[] {"", ""};
                districtPicker.setDisplayValues(districts, 5);
                int districtIndex = districtPicker.getCurrentItemPosition();
                currentDistrictName = (districtIndex >= 0 && districtIndex < districts.length) ? districts[districtIndex] : "";

            }
        });

        cityPicker.setOnItemSelectedListener(new VScrollNumberPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(VScrollNumberPicker picker, Object content, int positon) {
                currentCityName = (String)content;
                // Same fallback as above: an empty district array is replaced by two empty entries
                // before the column is refilled.
                String[] districts = new String[] {"", ""};
                if(districtMap.get(currentCityName).length != 0)
                    districts = districtMap.get(currentCityName);
                districtPicker.setDisplayValues(districts, 5);
                int districtIndex = districtPicker.getCurrentItemPosition();
                if(districtIndex < districts.length)
                    currentDistrictName = districts[districtIndex];
                else
                    currentDistrictName = "";
            }
        });

        districtPicker.setOnItemSelectedListener(new VScrollNumberPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(VScrollNumberPicker picker, Object content, int positon) {
                currentDistrictName = (String)content;
            }
        });
    }

    private void setupPickers() {
        initProvinceData();
        provincePicker.setItemAlign(3);
        cityPicker.setItemAlign(3);
        districtPicker.setItemAlign(3);
        setSelectedArea(currentProvinceName, currentCityName, currentDistrictName);
    }

    public void setSelectedArea(String currentProvinceNameP, String currentCityNameP, String currentDistrictNameP) {
        // Starts from the first province. If provinceNames is empty, the previous current name is
        // kept.
        if (provinceNames.length > 0)
            currentProvinceName = provinceNames[0];
        int currentIndex = 0;
        int currentCityIndex = 0;
        int currentDistrictIndex = 0;

        if (!TextUtils.isEmpty(currentProvinceNameP)) {
            for (int cur = 0; cur < provinceNames.length; cur++) {
                // Matches against shortened names. For example, a five-letter name "ABCDE" matches
                // only if it is passed as "ABC..". A name with no match falls back to index 0.
                if (currentProvinceNameP.equals(provinceNames[cur])) {
                    currentIndex = cur;
                    currentProvinceName = provinceNames[cur];
                    break;
                }
            }
        }
        provincePicker.setDisplayValues(provinceNames, 5);
        provincePicker.setSelectedItemPosition(currentIndex);
        String[] cityDatas = cityMap.get(currentProvinceName);
        if (cityDatas == null || cityDatas.length < 1) {
            cityDatas = new String[] {"", ""};
        }
        cityPicker.setDisplayValues(cityDatas, 5);
        // The first city is the default. The loop below moves the selection only on an exact
        // match, and because it does not break, the last equal entry wins.
        currentCityName = cityDatas[0];

        if (!TextUtils.isEmpty(currentCityNameP)) {
            for (int cur = 0; cur < cityDatas.length; cur++) {
                if (currentCityNameP.equals(cityDatas[cur])) {
                    currentCityIndex = cur;
                    currentCityName = cityDatas[cur];
                }
            }
        }
        cityPicker.setSelectedItemPosition(currentCityIndex);
        // If the city array was the two-empty-string fallback, currentCityName is "". That key
        // normally has no district entry, so the district column falls back to empty entries too.
        String[] districtDatas = districtMap.get(currentCityName);
        if (districtDatas == null || districtDatas.length < 1)
            districtDatas = new String[] {"", ""};
        districtPicker.setDisplayValues(districtDatas, 5);
        currentDistrictName = districtDatas[0];

        if (!TextUtils.isEmpty(currentDistrictNameP)) {
            for (int cur = 0; cur < districtDatas.length; cur++) {
                if (currentDistrictNameP.equals(districtDatas[cur])) {
                    currentDistrictIndex = cur;
                    currentDistrictName = districtDatas[cur];
                }
            }
        }
        // The district column is positioned last, after the province and city columns, because its
        // values depend on the chosen city.
        districtPicker.setSelectedItemPosition(currentDistrictIndex);

    }

    public String getCurrentProviceName() {
        return currentProvinceName;
    }

    /**
     * Changes only the stored value. The province column is not moved. The same holds for the
     * other two setters.
     */
    public void setCurrentProviceName(String currentProvinceName) {
        this.currentProvinceName = currentProvinceName;
    }

    // 返回市
    public String getCurrentCityName() {
        return currentCityName;
    }

    // 设置市
    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    // 返回区/县
    public String getCurrentDistrictName() {
        return currentDistrictName;
    }

    // 设置区/县
    public void setCurrentDistrictName(String currentDistrictName) {
        this.currentDistrictName = currentDistrictName;
    }

    /**
     * 初始化省市区数据
     */
    protected void initProvinceData() {
        // Parses province_data.xml from the app assets with a SAX parser, using ProvinceXmlHandler
        // to build the province, city and district models. Parse and I/O errors are logged and not
        // rethrown.
        AssetManager am = context.getAssets();
        InputStream input = null;
        ProvinceXmlHandler handler = null;
        try {
            input = am.open("province_data.xml");// 省市区数据
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            handler = new ProvinceXmlHandler();
            parser.parse(input, handler);
            input.close();
        } catch (IOException e) {
            LogUtils2.logError("AlertDialogPositionLayout", "initProvinceDatas IOException:" + e.getMessage());
        } catch (SAXException e) {
            LogUtils2.logError("AlertDialogPositionLayout", "initProvinceDatas SAXException:" + e.getMessage());
        } catch (ParserConfigurationException e) {
            LogUtils2.logError("AlertDialogPositionLayout", "initProvinceDatas ParserConfigurationException:" + e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtils2.logError("AlertDialogPositionLayout", "initProvinceDatas input.close() IOException:" + e.getMessage());
                }
            }
        }

        List<ProvinceModel> provinceList = handler.getProvinces();
        if (provinceList != null && !provinceList.isEmpty()) {
            // These are full, unshortened names of the first entries. setupPickers passes them to
            // setSelectedArea, which then falls back to index 0 whenever a name is longer than
            // three characters. The result is the same first entry in shortened form.
            currentProvinceName = provinceList.get(0).getName();
            List<CityModel> cityList = provinceList.get(0).getCityList();
            if (cityList != null && !cityList.isEmpty()) {
                currentCityName = cityList.get(0).getName();
                List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                currentDistrictName = districtList.get(0).getName();
                currentDistrictId = districtList.get(0).getId();
            }
        }

        // Turns the model tree into flat arrays and maps. Provinces and cities keep XML order, and
        // each level's names are shortened before they are stored.
        provinceNames = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            provinceNames[i] = shortenName(provinceList.get(i).getName());
            // 遍历所有省的数据
            List<CityModel> cityList = provinceList.get(i).getCityList();
            String[] cityNames = new String[cityList.size()];
            for (int j = 0; j < cityList.size(); j++) {
                cityNames[j] = shortenName(cityList.get(j).getName());
                List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                String[] districtNames = new String[districtList.size()];
                DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                DistrictModel districtModel;
                for (int k = 0; k < districtList.size(); k++) {
                    districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getId());
                    districtIdMap.put(districtList.get(k).getName(), districtList.get(k).getId());
                    distrinctArray[k] = districtModel;
                    districtNames[k] = shortenName(districtModel.getName());
                }
                // cityNames[j] is already shortened. Shortening again leaves it unchanged, because
                // "ABCDE" becomes "ABC.." and "ABC.." stays "ABC..", so the key matches what the
                // city column shows.
                districtMap.put(shortenName(cityNames[j]), districtNames);
            }
            cityMap.put(shortenName(provinceList.get(i).getName()), cityNames);
        }
    }

    /**
     * Returns "" for a null or empty name. Names of more than three characters become their first
     * three characters followed by "..", and names of three characters or fewer are returned
     * unchanged.
     */
    private String shortenName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() > 3) {
            name = name.substring(0, 3) + "..";
        }
        return name;
    }
}
