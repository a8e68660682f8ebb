/*
 * Builds once, in a static initialiser, a read-only list describing each UI widget: its tag name,
 * its implementing class, and optionally named types and callable method names. Several entries
 * share a tag name, such as "input", "picker", "progress" and "text", and are told apart by their
 * addType values. getWidgetList hands the same unmodifiable list to every caller, and
 * WidgetListHelper.load publishes it to the bridge.
 */
package com.vivo.hybrid.iot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.brivirel.bridge.Widget;
import org.brivirel.widgets.A;
import org.brivirel.widgets.Camera;
import org.brivirel.widgets.Div;
import org.brivirel.widgets.Image;
import org.brivirel.widgets.Option;
import org.brivirel.widgets.Popup;
import org.brivirel.widgets.Rating;
import org.brivirel.widgets.Refresh;
import org.brivirel.widgets.Select;
import org.brivirel.widgets.Slider;
import org.brivirel.widgets.Span;
import org.brivirel.widgets.Stack;
import org.brivirel.widgets.Swiper;
import org.brivirel.widgets.Web;
import org.brivirel.widgets.canvas.Canvas;
import org.brivirel.widgets.input.Button;
import org.brivirel.widgets.input.CheckBox;
import org.brivirel.widgets.input.Edit;
import org.brivirel.widgets.input.Label;
import org.brivirel.widgets.input.Radio;
import org.brivirel.widgets.input.Switch;
import org.brivirel.widgets.input.TextArea;
import org.brivirel.widgets.iot.ColorPicker;
import org.brivirel.widgets.list.ListItem;
import org.brivirel.widgets.map.Map;
import org.brivirel.widgets.picker.DatePicker;
import org.brivirel.widgets.picker.MultiPicker;
import org.brivirel.widgets.picker.TextPicker;
import org.brivirel.widgets.picker.TimePicker;
import org.brivirel.widgets.progress.CircularProgress;
import org.brivirel.widgets.progress.HorizontalProgress;
import org.brivirel.widgets.tab.TabBar;
import org.brivirel.widgets.tab.TabContent;
import org.brivirel.widgets.tab.Tabs;
import org.brivirel.widgets.text.HtmlText;
import org.brivirel.widgets.text.RichText;
import org.brivirel.widgets.text.Text;
import org.brivirel.widgets.video.Video;

/**
 * Final with a private constructor: it holds only static data and can be neither instantiated nor
 * subclassed.
 */
public final class WidgetList {

    /**
     * Assigned exactly once, at the end of the static block, after every widget has been added.
     */
    private static final List<Widget> WIDGET_LIST;

    static {
        // Entries keep insertion order, since this ArrayList is filled in sequence and then
        // wrapped.
        List<Widget> widgetList = new ArrayList<>();

        // Each entry pairs a tag name with its widget class; addMethod registers a method name
        // callable on that widget, e.g. "animate" for a.
        Widget a = new Widget("a", A.class);
        a.addMethod("animate");
        widgetList.add(a);

        // takePhoto is registered only on camera.
        Widget camera = new Widget("camera", Camera.class);
        camera.addMethod("animate");
        camera.addMethod("takePhoto");
        widgetList.add(camera);

        // Canvas is registered with no methods, like option, span and richtext below.
        Widget canvas = new Widget("canvas", Canvas.class);
        widgetList.add(canvas);

        Widget div = new Widget("div", Div.class);
        div.addMethod("animate");
        widgetList.add(div);

        Widget image = new Widget("image", Image.class);
        image.addMethod("animate");
        widgetList.add(image);

        // Four entries share the name "input" and differ by type: button, checkbox, radio and the
        // Edit types. The second addType argument is a string, and within this group only Edit's
        // "text" carries "true".
        Widget button = new Widget("input", Button.class);
        button.addType("button", "false");
        button.addMethod("focus");
        button.addMethod("animate");
        widgetList.add(button);

        Widget checkBox = new Widget("input", CheckBox.class);
        checkBox.addType("checkbox", "false");
        checkBox.addMethod("focus");
        checkBox.addMethod("animate");
        widgetList.add(checkBox);

        // Edit alone covers seven input types and adds the selection methods select,
        // setSelectionRange and getSelectionRange.
        Widget edit = new Widget("input", Edit.class);
        edit.addType("text", "true");
        edit.addType("date", "false");
        edit.addType("time", "false");
        edit.addType("email", "false");
        edit.addType("number", "false");
        edit.addType("password", "false");
        edit.addType("tel", "false");
        edit.addMethod("focus");
        edit.addMethod("animate");
        edit.addMethod("select");
        edit.addMethod("setSelectionRange");
        edit.addMethod("getSelectionRange");
        widgetList.add(edit);

        Widget label = new Widget("label", Label.class);
        label.addMethod("animate");
        widgetList.add(label);

        Widget radio = new Widget("input", Radio.class);
        radio.addType("radio", "false");
        radio.addMethod("focus");
        radio.addMethod("animate");
        widgetList.add(radio);

        // switch has its own tag name rather than being an input type.
        Widget switchWidget = new Widget("switch", Switch.class);
        switchWidget.addMethod("animate");
        widgetList.add(switchWidget);

        // textarea is a separate tag, yet registers focus and the same three selection methods as
        // Edit.
        Widget textArea = new Widget("textarea", TextArea.class);
        textArea.addMethod("focus");
        textArea.addMethod("animate");
        textArea.addMethod("select");
        textArea.addMethod("setSelectionRange");
        textArea.addMethod("getSelectionRange");
        widgetList.add(textArea);

        // The list class is written out in full because java.util.List is imported under the short
        // name.
        Widget list = new Widget("list", org.brivirel.widgets.list.List.class);
        // scrollTo is registered only on list.
        list.addMethod("scrollTo");
        list.addMethod("animate");
        widgetList.add(list);

        Widget listItem = new Widget("list-item", ListItem.class);
        listItem.addMethod("animate");
        widgetList.add(listItem);

        // Map here is the map widget class imported from org.brivirel.widgets.map, not java.util.Map.
        Widget map = new Widget("map", Map.class);
        // Map registers only location and coordinate methods and no animate.
        map.addMethod("getCenterLocation");
        map.addMethod("translateMarker");
        map.addMethod("moveToMyLocation");
        map.addMethod("includePoints");
        map.addMethod("getCoordType");
        map.addMethod("convertCoord");
        map.addMethod("getRegion");
        map.addMethod("getScale");
        map.addMethod("getSupportedCoordTypes");
        map.addMethod("setIndoorEnable");
        map.addMethod("switchIndoorFloor");
        widgetList.add(map);

        Widget option = new Widget("option", Option.class);
        widgetList.add(option);

        // The four picker entries each carry one type, all with "false": date, multi-text, text
        // and time; each also registers show and animate.
        Widget datePicker = new Widget("picker", DatePicker.class);
        datePicker.addType("date", "false");
        datePicker.addMethod("show");
        datePicker.addMethod("animate");
        widgetList.add(datePicker);

        Widget multiPicker = new Widget("picker", MultiPicker.class);
        multiPicker.addType("multi-text", "false");
        multiPicker.addMethod("show");
        multiPicker.addMethod("animate");
        widgetList.add(multiPicker);

        Widget textPicker = new Widget("picker", TextPicker.class);
        textPicker.addType("text", "false");
        textPicker.addMethod("show");
        textPicker.addMethod("animate");
        widgetList.add(textPicker);

        Widget timePicker = new Widget("picker", TimePicker.class);
        timePicker.addType("time", "false");
        timePicker.addMethod("show");
        timePicker.addMethod("animate");
        widgetList.add(timePicker);

        Widget popup = new Widget("popup", Popup.class);
        popup.addMethod("animate");
        widgetList.add(popup);

        // In the progress pair, horizontal carries "true" and circular "false".
        Widget circularProgress = new Widget("progress", CircularProgress.class);
        circularProgress.addType("circular", "false");
        circularProgress.addMethod("animate");
        widgetList.add(circularProgress);

        Widget horizontalProgress = new Widget("progress", HorizontalProgress.class);
        horizontalProgress.addType("horizontal", "true");
        horizontalProgress.addMethod("animate");
        widgetList.add(horizontalProgress);

        Widget rating = new Widget("rating", Rating.class);
        rating.addMethod("animate");
        widgetList.add(rating);

        Widget refresh = new Widget("refresh", Refresh.class);
        refresh.addMethod("animate");
        widgetList.add(refresh);

        Widget select = new Widget("select", Select.class);
        select.addMethod("animate");
        widgetList.add(select);

        Widget slider = new Widget("slider", Slider.class);
        slider.addMethod("animate");
        widgetList.add(slider);

        Widget span = new Widget("span", Span.class);
        widgetList.add(span);

        Widget stack = new Widget("stack", Stack.class);
        stack.addMethod("animate");
        widgetList.add(stack);

        // swipeTo is registered only on swiper.
        Widget swiper = new Widget("swiper", Swiper.class);
        swiper.addMethod("swipeTo");
        swiper.addMethod("animate");
        widgetList.add(swiper);

        // The three tab entries, tab-bar, tab-content and tabs, each register only animate.
        Widget tabBar = new Widget("tab-bar", TabBar.class);
        tabBar.addMethod("animate");
        widgetList.add(tabBar);

        Widget tabContent = new Widget("tab-content", TabContent.class);
        tabContent.addMethod("animate");
        widgetList.add(tabContent);

        Widget tabs = new Widget("tabs", Tabs.class);
        tabs.addMethod("animate");
        widgetList.add(tabs);

        // Two entries share the tag name "text": HtmlText with type "html" ("false") here, and
        // Text with type "text" ("true") further down.
        Widget htmlText = new Widget("text", HtmlText.class);
        htmlText.addType("html", "false");
        htmlText.addMethod("animate");
        widgetList.add(htmlText);

        // richtext has its own tag name and registers no types or methods.
        Widget richText = new Widget("richtext", RichText.class);
        widgetList.add(richText);

        Widget text = new Widget("text", Text.class);
        text.addType("text", "true");
        text.addMethod("animate");
        widgetList.add(text);

        // Video registers playback and fullscreen methods and, unlike most widgets, no animate.
        Widget video = new Widget("video", Video.class);
        video.addMethod("start");
        video.addMethod("pause");
        video.addMethod("setCurrentTime");
        video.addMethod("requestFullscreen");
        video.addMethod("exitFullscreen");
        widgetList.add(video);

        // Web registers only navigation and messaging methods.
        Widget web = new Widget("web", Web.class);
        web.addMethod("reload");
        web.addMethod("forward");
        web.addMethod("back");
        web.addMethod("canForward");
        web.addMethod("canBack");
        web.addMethod("postMessage");
        widgetList.add(web);

        Widget colorPicker = new Widget("color-picker", ColorPicker.class);
        colorPicker.addMethod("animate");
        colorPicker.addMethod("setColor");
        colorPicker.addMethod("setAlpha");
        colorPicker.addMethod("setBrightness");
        widgetList.add(colorPicker);

        // The wrapper rejects add or remove with UnsupportedOperationException, and widgetList is
        // kept nowhere else, so the contents cannot change after this.
        WIDGET_LIST = Collections.unmodifiableList(widgetList);
    }

    private WidgetList() {
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static List<Widget> getWidgetList() {
        return WIDGET_LIST;
    }
}
