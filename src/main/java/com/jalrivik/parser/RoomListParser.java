/*
 * Groups rooms by floor from a status-200 reply's top-level roomlist.content array into a
 * ResRoomList. It reads roomlist from the root rather than from params, and it does not call the
 * base parseResult, so the raw JSON is not stored on the response. getFloorBean builds a FloorBean
 * for each array object and calls getRoomBean for each entry of its floorlist. Both catch every
 * Exception and return null, so a bad room is dropped from its floor and a bad floor is dropped
 * from the list.
 */
package com.jalrivik.parser;

import com.jalrivik.model.FloorBean;
import com.jalrivik.model.RoomBean;
import com.jalrivik.response.ResRoomList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomListParser extends ParserBase {
	public RoomListParser() {
		mResponse = new ResRoomList();
	}

	@Override
	public void parseResult(JSONObject jsonObject) throws JSONException,
			UnsupportedEncodingException {
		ResRoomList response = (ResRoomList) mResponse;

		if (!jsonObject.isNull("roomlist")) {
			JSONObject roomlist = jsonObject.getJSONObject("roomlist");
			if (!roomlist.isNull("content")) {
				FloorBean floorBean;
				List<FloorBean> floors = new ArrayList<FloorBean>();
				JSONArray array = roomlist.getJSONArray("content");
				for (int i = 0, len = array.length(); i < len; i++) {
					floorBean = getFloorBean(array.getJSONObject(i));
					if (floorBean != null) {
						floors.add(floorBean);
					}
				}
				response.setFloors(floors);
			}
		}

	}

	private FloorBean getFloorBean(JSONObject jsonObject) {
		FloorBean floorBean = null;
		try {
			floorBean = new FloorBean();
			if (!jsonObject.isNull("floor")) {
				floorBean.setName(jsonObject.getString("floor"));
			}
			if (!jsonObject.isNull("floorlist")) {
				RoomBean roomBean;
				List<RoomBean> rooms = new ArrayList<RoomBean>();
				JSONArray floorlist = jsonObject.getJSONArray("floorlist");
				for (int j = 0, count = floorlist.length(); j < count; j++) {
					roomBean = getRoomBean(floorlist.getJSONObject(j));
					if (roomBean != null) {
						rooms.add(roomBean);
					}
				}
				// Rooms are set only when floorlist is present; a floor without it keeps whatever
				// rooms FloorBean starts with.
				floorBean.setRooms(rooms);

			}
		} catch (Exception e) {
			floorBean = null;
		}
		return floorBean;
	}

	private RoomBean getRoomBean(JSONObject jsonObject) {
		RoomBean roomBean = null;
		try {
			roomBean = new RoomBean();
			if (!jsonObject.isNull("room")) {
				roomBean.setRoom(jsonObject.getString("room"));
			}
			if (!jsonObject.isNull("id")) {
				roomBean.setId(jsonObject.getString("id"));
			}
			if (!jsonObject.isNull("floor")) {
				roomBean.setFloor(jsonObject.getString("floor"));
			}

		} catch (Exception e) {
			roomBean = null;
		}
		return roomBean;
	}

}
