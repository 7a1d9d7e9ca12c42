package com.jalrivik.parser;

import com.jalrivik.model.Floor;
import com.jalrivik.model.RoomBean;
import com.jalrivik.response.ChannelListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of floors of a lock package into Floor entries in a ChannelListResponse. It reads
 * the same answer as RoomListParser: roomlist.content, each floor with "floor" and its rooms in
 * "floorlist". Floors or rooms that fail to parse are skipped.
 */
public class RoomParser extends BaseParser {

	public RoomParser() {
		super();
		result = new ChannelListResponse();
	}

	@Override
	public void parseBody(JSONObject json) throws JSONException {
		ChannelListResponse resp = (ChannelListResponse) result;
		List<Floor> floors = new ArrayList<Floor>();
		if (!json.isNull("roomlist")) {
			JSONObject roomlist = json.getJSONObject("roomlist");
			if (!roomlist.isNull("content")) {
				JSONArray array = roomlist.getJSONArray("content");
				for (int i = 0; i < array.length(); i++) {
					Floor floor = parseFloor(array.getJSONObject(i));
					if (floor != null)
						floors.add(floor);
				}
			}
		}
		resp.setItems(floors);
	}

	private Floor parseFloor(JSONObject obj) {
		try {
			Floor floor = new Floor();
			floor.setFloor(obj.getString("floor"));
			List<RoomBean> rooms = new ArrayList<RoomBean>();
			if (!obj.isNull("floorlist")) {
				JSONArray list = obj.getJSONArray("floorlist");
				for (int j = 0; j < list.length(); j++) {
					JSONObject item = list.getJSONObject(j);
					RoomBean room = new RoomBean();
					room.setId(item.optString("id"));
					room.setFloor(item.optString("floor"));
					room.setRoom(item.optString("room"));
					rooms.add(room);
				}
			}
			floor.setRooms(rooms);
			return floor;
		} catch (JSONException ex) {
			return null;
		}
	}
}
