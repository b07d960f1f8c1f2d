/*
 * An immutable pair of name and payload. The name selects the handler in BridgeBuilder's switch,
 * and the payload reference is stored as given.
 */
package com.dalleno.tatus.components.message;

import org.json.JSONObject;

/**
 * EventBus 消息：名称加数据，数据可以为 null
 */
public class EvtMessage {
    private final String name;
    private final JSONObject data;

    public EvtMessage(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public JSONObject getData() {
        return data;
    }
}
