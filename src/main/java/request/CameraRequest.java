package request;

import com.tortafen.model.json.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Asks for the cameras of one node of a travel-time road: {"input_code": pass code,
 * "input_datas": [{"NodeId": node}]}.
 */
public class CameraRequest extends WebPostImpl {

	final int mNodeId;

	public CameraRequest(int nodeId) {
		mNodeId = nodeId;
	}

	/** Null if the JSON cannot be built. */
	@Override
	public String getJSONResult() {
		try {
			return new JSONStringer().object().key("input_code").value(mPassCode)
					.key("input_datas").array().object().key("NodeId").value(mNodeId).endObject().endArray()
					.endObject().toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
