/*
 * Splits the scene icons from SceneManager into consecutive pages of pageCount items each, with
 * the last page holding the remainder; pageCount is the size of a page, not the number of pages.
 */
package com.vivo.vhome.utils;

import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.model.SceneIconInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneIconPages {

    public static List<List<SceneIconInfo>> paginate(int pageCount) {
        List<List<SceneIconInfo>> pages = new ArrayList<>();
        List<SceneIconInfo> sceneIcons = SceneManager.getInstance().getSceneIcons();
        // A null icon list returns null, while an empty list yields an empty page list.
        if (sceneIcons == null || sceneIcons.size() < 0) {
            return null;
        }
        // Ceiling division, so pageCount must be above zero: 10 icons with pageCount 4 give 2,
        // plus 1 for the remainder, making pages of 4, 4 and 2.
        int pageCountCalculated = sceneIcons.size() / pageCount;
        if (sceneIcons.size() % pageCount != 0) {
            pageCountCalculated += 1;
        }
        for (int i = 0; i < pageCountCalculated; i++) {
            List<SceneIconInfo> oneRow = new ArrayList<>();
            for (int j = i * pageCount; j < (i + 1) * pageCount && j < sceneIcons.size(); j++) {
                oneRow.add(sceneIcons.get(j));
            }
            pages.add(oneRow);
        }
        return pages;
    }
}
