/*
 * Models one voice command from the agent as a tree: an intent string and an AiPayload naming a
 * device and iot id, whose Iot_command groups AgentDevice entries by room in Command_data. Apart
 * from setProperties and setCpDeviceId on AgentDevice, the classes expose only getters, so their
 * fields are read but not built through this API. Every reference field stays null and every
 * number zero until set, so callers walk the tree with null checks.
 */
package com.vivo.vhome.component.voice;

import java.util.List;
import java.util.Map;

public class LocalVoiceBean {
    private String intent;
    private AiPayload payload;

    public String getIntent() {
        return intent;
    }

    public AiPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "LocalVoiceBean{" +
                ", intent='" + intent + '\'' +
                ", payload=" + payload +
                '}';
    }

    // 智能体语音指令bean
    public static class AiPayload {
        private Iot_command iot_command;
        private String device_name;
        /**
         * Long primitive, so an absent id reads as 0 rather than null.
         */
        private long iotId;

        public Iot_command getIotCommand() {
            return iot_command;
        }

        public String getDeviceName() {
            return device_name;
        }

        public long getIotId() {
            return iotId;
        }

        @Override
        public String toString() {
            return "AiPayload{" +
                    ", iot_command='" + iot_command + '\'' +
                    ", device_name='" + device_name + '\'' +
                    ", iotId=" + iotId +
                    '}';
        }
    }

    public static class Iot_command {

        /**
         * Room-level groups of target devices; the list reference is returned as stored, so
         * callers share it and can change it.
         */
        private List<Command_data> command_data;
        /**
         * Kept as an int, like the all value in VoiceIotCommandBean.
         */
        private int all;

        public List<Command_data> getCommandData() {
            return command_data;
        }

        public int getAll() {
            return all;
        }
    }

    public static class Command_data {
        private String room_name;
        private String room_id;
        private List<AgentDevice> device_list;

        public List<AgentDevice> getDeviceList() {
            return device_list;
        }
    }

    public static class AgentDevice {
        private long device_id;
        private String device_name;
        private String operation;
        /**
         * Written by setCpDeviceId but has no getter in this class.
         */
        private String cpDeviceId;
        private String swing_operation;
        /**
         * Free-form property map; setProperties stores the given map reference directly, without
         * copying.
         */
        private Map<String, Object> properties;
        private String content;
        private String swing_direction;
        private String degree;
        private String propertyName;
        private String value;

        public long getDeviceId() {
            return device_id;
        }

        public String getDeviceName() {
            return device_name;
        }

        public String getOperation() {
            return operation;
        }

        public String getSwingOperation() {
            return swing_operation;
        }

        public String getContent() {
            return content;
        }

        public String getSwingDirection() {
            return swing_direction;
        }

        public String getDegree() {
            return degree;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setProperties(Map<String, Object> properties) {
            this.properties = properties;
        }

        public Map<String, Object> getProperties() {
            return properties;
        }

        public void setCpDeviceId(String cpDeviceId) {
            this.cpDeviceId = cpDeviceId;
        }

        public String getValue() {
            return value;
        }
    }
}
