/*
 * List card of type CARD_TYPE_DUER_LISTCARD with speech text, optional display text, a list of
 * nested item records and a DuerLink; the constructor sets mFullShow true. Each item keeps title,
 * content and URL as strings but stores its image as a DuerImageStructure built from a source
 * string, so callers set and read the image only as that string. The nested item class is itself
 * Serializable, so the list can be serialized along with the card.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DuerListCardData extends BaseCardData {
    private String nlgSpeechText;
    private String nlgText;
    /**
     * The empty list is overwritten by the constructor argument.
     */
    private List<DuerListCardItemData> list = new ArrayList<>();
    private DuerLink link;
    private String type;

    public DuerListCardData(String nlgSpeechText, @Nullable String nlgText,
                            List<DuerListCardItemData> list, DuerLink link) {
        super(BaseCardData.CARD_TYPE_DUER_LISTCARD);
        this.nlgSpeechText = nlgSpeechText;
        this.nlgText = nlgText;
        this.list = list;
        this.link = link;
        this.mFullShow = true;
    }

    public String getNlgSpeechText() {
        return nlgSpeechText;
    }

    public String getNlgText() {
        return nlgText;
    }

    public List<DuerListCardItemData> getList() {
        return list;
    }

    public DuerLink getLink() {
        return link;
    }

    public void setNlgSpeechText(String nlgSpeechText) {
        this.nlgSpeechText = nlgSpeechText;
    }

    public void setNlgText(String nlgText) {
        this.nlgText = nlgText;
    }

    public void setList(List<DuerListCardItemData> list) {
        this.list = list;
    }

    public void setLink(DuerLink link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "DuerListCardData{" +
                "nlgSpeechText='" + nlgSpeechText + '\'' +
                ", nlgText='" + nlgText + '\'' +
                ", list=" + list +
                ", link=" + link +
                ", type='" + type + '\'' +
                '}';
    }

    public static class DuerListCardItemData implements Serializable {
        private String title;
        private String content;
        private String url;
        /**
         * Null when there is no image; getImageSrc then returns null.
         */
        private DuerImageStructure image;

        public DuerListCardItemData(String title, String content, String imageSrc, String url) {
            this.title = title;
            this.content = content;
            // Routed through setImageSrc so that a null source leaves image null instead of
            // wrapping null.
            setImageSrc(imageSrc);
            this.url = url;
        }

        /**
         * Leaves all fields null so they can be filled through the setters.
         */
        public DuerListCardItemData() {
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageSrc() {
            return image == null ? null : image.getSrc();
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Builds a new DuerImageStructure on each call with a null origin page URL. For example,
         * setImageSrc("a.png") makes getImageSrc() return "a.png", and a later setImageSrc(null)
         * makes it return null.
         */
        public void setImageSrc(String imageSrc) {
            if (imageSrc == null) {
                image = null;
            } else {
                image = new DuerImageStructure(imageSrc, null);
            }
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "DuerListCardItemData{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    ", image=" + image +
                    '}';
        }
    }
}
