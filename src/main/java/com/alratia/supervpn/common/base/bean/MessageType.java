/*
 * Enumerates two message kinds: showing a toast and writing a log.
 */
package com.alratia.supervpn.common.base.bean;

public enum MessageType {
    ShowToast, ShowLog;
}
