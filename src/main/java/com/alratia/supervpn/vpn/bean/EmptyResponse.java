/*
 * Declares no fields. PingHeartResponse extends it to share its Serializable type.
 */
package com.alratia.supervpn.vpn.bean;

import java.io.Serializable;

public class EmptyResponse implements Serializable {
}
