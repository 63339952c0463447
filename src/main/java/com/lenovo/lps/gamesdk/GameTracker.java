package com.lenovo.lps.gamesdk;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lps.reaper.sdk.util.ConfigFlags;
import com.lenovo.lps.reaper.sdk.util.EventCountType;
import com.lenovo.lps.reaper.sdk.util.ParamChecker;
import com.lenovo.lps.reaper.sdk.util.SdkLogger;

/**
 * GameTracker provides the interface to set up the game role and to track
 * area, mission and item events.<br>
 * GameTracker定义了用 roleId为接口做初始化到最终对目标对象的数据进行追踪和上报的功能接口。<br>
 */
@SuppressWarnings("javadoc")
public class GameTracker {
	/**
	 * Shared static state. setRole overwrites both fields, so only one role is current at a time.
	 */
	private static Context context;
	private static GameRole role;

	/**
	 * Get the current game role.
	 * 
	 * @return The current role, or null if none has been set.
	 */
	public static GameRole getRole() {
		return role;
	}

	/**
	 * Set the application context.
	 * 
	 * @param context
	 *            Application context.
	 */
	public static void setContext(Context context) {
		GameTracker.context = context;
	}

	/**
	 * Set the current game role. Initializes the tracker if needed and reuses
	 * the current role when the role ID is unchanged.
	 * 
	 * @param context
	 *            Application context.
	 * @param roleId
	 *            Role ID. 角色ID
	 * @return The current role, or null on failure.
	 */
	public static GameRole setRole(Context context, String roleId) {
		// Never throws. Any exception from the check or setup is logged and turns into a null
		// result.
		GameRole result;
		try {
			SdkLogger.debug("CALLING: [setRole]");
			// If the check throws, the context and the role stay as they were.
			String id = ParamChecker.checkRoleId(context, roleId);
			GameTracker.context = context;
			// Setting up here means setRole alone starts the tracker. An already initialized
			// tracker is left alone.
			if (!AnalyticsTracker.getInstance().isTrackerInitialized()) {
				AnalyticsTracker.getInstance().initialize(context);
			}
			// A matching id keeps the existing object along with its level and server id. Any
			// other id replaces it with a fresh role at level 0 and an empty server id.
			if (GameTracker.role != null
					&& GameTracker.role.getRoleId().equals(roleId)) {
				result = GameTracker.role;
			} else {
				GameTracker.role = new GameRole(id);
				SdkLogger.info("SUCCESS: [setRole]" + " roleId=" + id);
				result = GameTracker.role;
			}
		} catch (Exception e) {
			SdkLogger.error(e.getMessage());
			result = null;
		}
		return result;
	}

	/**
	 * Item usage tracking.
	 * 
	 */
	public static class Item {
		/**
		 * The constant name is what gets reported as CUS, so renaming a constant changes the
		 * reported value.
		 */
		public static enum UseCause {
			USE, DISCARD, EXPIRE, OTHER1, OTHER2, OTHER3
		};

		/**
		 * 追踪物品的使用 资源ID 数量 价格 使用原因
		 * 
		 * @param waresId
		 *            资源ID waresId Yes
		 * @param count
		 *            数量 count Yes
		 * @param price
		 *            价格 price Yes
		 * @param useCause
		 *            使用原因 USE_CAUSES useCause Yes
		 */
		public static void trackUse(String waresId, int count, int price,
				UseCause useCause) {
			// Failures are only logged, and nothing is thrown to the caller.
			try {
				SdkLogger.debug("CALLING: [Item.trackUse]");
				ParamChecker.checkItem(waresId, count, price, useCause);
				ParamMap paramMap = new ParamMap();
				// The id, price and cause go in slots 1-3, and count becomes the event value. For
				// example, trackUse("sword", 2, 50, USE) sends label "sword", value 2, PRZ "50"
				// and CUS "USE".
				paramMap.put(1, "ID", waresId);
				paramMap.put(2, "PRZ", String.valueOf(price));
				// If the check does not reject a null cause, name() throws here, and the catch
				// logs it.
				paramMap.put(3, "CUS", useCause.name());
				AnalyticsTracker.getInstance().trackEvent("__ITEM__", "USE",
						waresId, count, paramMap);
				SdkLogger.info("SUCCESS: [Item.trackUse]" + " waresId="
						+ waresId + " amount=" + count + " price=" + price
						+ " useCause=" + useCause.name());
			} catch (Exception e) {
				SdkLogger.error(e.getMessage());
			}
		}
	}

	/**
	 * Every method sends category __MISSION__ with its own action, the checked id as label and
	 * value 0. Errors are only logged.
	 */
	public static class Mission {

		/**
		 * 任务跟踪接口 接受任务
		 * 
		 * @param missionId
		 *            missionId Yes
		 */
		public static void trackAccept(String missionId) {
			try {
				SdkLogger.debug("CALLING: [Mission.trackAccept]");
				String id = ParamChecker.checkMissionId(missionId);
				AnalyticsTracker.getInstance().trackEvent("__MISSION__",
						"ACCEPT", id, 0);
				SdkLogger.info("SUCCESS: [Mission.trackAccept]" + " missionId="
						+ id);
			} catch (Exception e) {
				SdkLogger.error(e.getMessage());
			}
		}

		/**
		 * 任务跟踪接口 取消任务
		 * 
		 * @param missionId
		 *            missionId Yes
		 */
		public static void trackCancel(String missionId) {
			try {
				SdkLogger.debug("CALLING: [Mission.trackCancel]");
				String id = ParamChecker.checkMissionId(missionId);
				AnalyticsTracker.getInstance().trackEvent("__MISSION__",
						"CANCEL", id, 0);
				SdkLogger.info("SUCCESS: [Mission.trackCancel]" + " missionId="
						+ id);
			} catch (Exception e) {
				SdkLogger.error(e.getMessage());
			}
		}

		/**
		 * 任务跟踪接口 完成任务
		 * 
		 * @param missionId
		 *            missionId Yes
		 */
		public static void trackComplete(String missionId) {
			try {
				SdkLogger.debug("CALLING: [Mission.trackComplete]");
				String id = ParamChecker.checkMissionId(missionId);
				AnalyticsTracker.getInstance().trackEvent("__MISSION__",
						"COMPLETE", id, 0);
				SdkLogger.info("SUCCESS: [Mission.trackComplete]"
						+ " missionId=" + id);
			} catch (Exception e) {
				SdkLogger.error(e.getMessage());
			}
		}

		/**
		 * 任务跟踪接口 任务失败
		 * 
		 * @param missionId
		 *            missionId Yes
		 */
		public static void trackFail(String missionId) {
			try {
				SdkLogger.debug("CALLING: [Mission.trackFail]");

				String id = ParamChecker.checkMissionId(missionId);
				AnalyticsTracker.getInstance().trackEvent("__MISSION__",
						"FAIL", id, 0);
				SdkLogger.info("SUCCESS: [Mission.trackFail]" + " missionId="
						+ id);
			} catch (Exception e) {
				SdkLogger.error(e.getMessage());
			}
		}

	}

	/**
	 * Area tracking.
	 * 
	 */
	public static class Area {

		/**
		 * 地点追踪. Area trace.
		 * 
		 * @param areaId
		 *            地点ID. 获取到地点ID后，调用此接口报送进入某个地点 Report users' entering into one
		 *            area after getting the area Id from the server side.
		 */
		public static void trackIn(String areaId) {
			try {
				SdkLogger.debug("CALLING: [Area.trackIn]");
				// The event value is always 0. A rejected id is logged and nothing is sent.
				String id = ParamChecker.checkAreaId(areaId);
				AnalyticsTracker.getInstance().trackEvent("__AREA__", "IN", id,
						0);
				SdkLogger.info("SUCCESS: [Area.trackIn]" + " areaId=" + id);
			} catch (Exception e) {
				SdkLogger.error(e.getMessage());
			}
		}
	}

	/**
	 * Util class.
	 * 
	 */
	public static class Util {
		/**
		 * Get device ID. 获取角色设备ID Get role device ID
		 * 
		 * @param context
		 *            Application context. Yes
		 * @return 角色设备ID Return role device ID
		 */
		public static String getDeviceId(Context context) {
			// There is no try/catch here, unlike the track methods. IdProvider is reinitialized
			// with the given context on every call.
			SdkLogger.debug("CALLING: [Util.getDeviceId]");
			ConfigFlags.IdProvider.init(context);
			String deviceId = ConfigFlags.IdProvider.getDeviceId();
			SdkLogger.info("SUCCESS: [Util.getDeviceId]" + " deviceId="
					+ deviceId);
			return deviceId;
		}

		/**
		 * 设置是否显示日志. 输出日志 默认为false，如果设置为true则输出日志 Show log. show log Set log show
		 * or not. If set true output logs, set false or nothing.
		 * 
		 * @param show
		 *            true or false. Yes.
		 */
		public static void showLog(boolean show) {
			// Switches SdkLogger, which writes the CALLING, SUCCESS and error lines of every
			// GameTracker method.
			SdkLogger.setEnabled(show);
		}

		/**
		 * 获取本地一级事件数量. 获取一级事件数量 Count Level 1 event number
		 * 
		 * @return 返回一级事件数量, 如果失败返回-1
		 * @return First class event quantity. If the return value is -1, then it means
		 * that you have failed.
		 */
		public static int countLocalPayActionLog() {
			// -1 means the executor threw. It is not a real count.
			return AnalyticsTracker.getInstance().countEvent(
					EventCountType.EventCountLevel.LV1);
		}
	}
}
