package com.vivo.vhome.push.PushBean;

/**
 * A push of type "scene": a scene was run or needs attention. Its data names the scene.
 */
public class ScenePushMessage extends BasePushMessage {
    private SceneSystemPushDataBean data;

    public SceneSystemPushDataBean getSceneSystemPushData() {
        return data;
    }

    public static class SceneSystemPushDataBean {
        private long sceneId;
        private String sceneName;
        private int sceneType;
        private String content;

        public long getSceneId() {
            return sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public int getSceneType() {
            return sceneType;
        }

        public String getContent() {
            return content;
        }
    }
}
