/*
 * Sorts a scene list in place by its sort string, largest first with empty strings last, and
 * leaves a null or empty list untouched.
 */
package com.vivo.vhome.scene;

import android.text.TextUtils;

import com.vivo.vhome.db.SceneInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 根据情景时间从晚到早显示
 */
public class SceneSorter {
    
    /**
     * Sorts in place by getSort, descending, so larger sort strings come first. An empty sort
     * value sorts after every non-empty one.
     */
    public static void sort(ArrayList<SceneInfo> list){
        if(list != null && list.size() > 0){
            Collections.sort(list, new Comparator(){
                public int compare(Object o1, Object o2) {
                    return compareScenes((SceneInfo)o1, (SceneInfo)o2);
                }
                
                public int compareScenes(SceneInfo scene1, SceneInfo scene2) {
                    String time1 = scene1.getSort();
                    String time2 = scene2.getSort();
                    boolean isEmpty1 = TextUtils.isEmpty(time1);
                    boolean isEmpty2 = TextUtils.isEmpty(time2);

                    if (isEmpty1 || isEmpty2) {
                        // When exactly one side is empty, Boolean.compare gives 1 for an empty
                        // scene1 and -1 for an empty scene2, pushing empties to the end; two
                        // empties compare equal.
                        return Boolean.compare(isEmpty1, isEmpty2);
                    }
                    
                    // Arguments are swapped for descending order, and strings compare by
                    // character, not number: "9" sorts before "10" because '9' is greater than
                    // '1'.
                    return time2.compareTo(time1);
                }
            });
        }
    }


}
