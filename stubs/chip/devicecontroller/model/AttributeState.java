// Stand-in for chip.devicecontroller.model.AttributeState of the Matter (CHIP) Android controller
// SDK, which no registry serves: a read attribute's decoded value and its JSON form.
package chip.devicecontroller.model;

import org.json.JSONObject;

public final class AttributeState {
  private final Object value;
  private final JSONObject json;

  public AttributeState(Object value, JSONObject json) {
    this.value = value;
    this.json = json;
  }

  public Object getValue() {
    return value;
  }

  public JSONObject getJson() {
    return json;
  }
}
