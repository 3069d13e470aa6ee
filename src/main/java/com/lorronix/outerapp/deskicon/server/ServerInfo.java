/*
 * Holds the server's address, the request paths and the desk icon's id as enums. The address is
 * not stored here: DEFAULT asks Endpoint each time, and a full request URL is that address
 * followed by a path such as "deskicon/device".
 */
package com.lorronix.outerapp.deskicon.server;

import com.lorronix.http.api.Endpoint;

/**
 * The desk icon's server: its address (the SDK's one server setting), its paths and the desk
 * icon's own lorronix id.
 */
public class ServerInfo {

	public enum ServerAddressEnum {
		DEFAULT;

		/**
		 * Nothing is cached; every call asks Endpoint anew.
		 */
		public String getAddress() {
			return Endpoint.getServerUrl();
		}
	}

	public enum LorronixIdEnum {
		DESK_ICON("deskicon-105");

		private final String lorronixId;

		LorronixIdEnum(String lorronixId) {
			this.lorronixId = lorronixId;
		}

		public String getLorronixId() {
			return lorronixId;
		}
	}

	/**
	 * Callers join these paths to the address with no separator added, as DeviceUpdateHelper does.
	 */
	public enum ServerInterfaceEnum {
		FEEDBACK("deskicon/feedback"),
		CONFIG_PULL("deskicon/config"),
		DEVICE_UPDATE("deskicon/device");

		private final String interfaceUrl;

		ServerInterfaceEnum(String interfaceUrl) {
			this.interfaceUrl = interfaceUrl;
		}

		public String getInterfaceUrl() {
			return interfaceUrl;
		}
	}

	/**
	 * Always returns DEFAULT.
	 */
	public static ServerAddressEnum getAbTestingServerAddressEnum() {
		return ServerAddressEnum.DEFAULT;
	}

	public static LorronixIdEnum getDeskIconLorronixIdEnum() {
		return LorronixIdEnum.DESK_ICON;
	}
}
