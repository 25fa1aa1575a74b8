/*
 * Stand-in for the cloud SDK's handwriting recogniser (com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr),
 * which this project does not hold. Nothing is recognised: each recognition hands back the next
 * candidates that a tester queued with queueResult (none queued: no candidates). Error codes as
 * the SDK's: 0 success, 301 already initialised, 302 not initialised, 303 bad session or input.
 */
package com.velvalia.hcicloudsdk.api.hwr;

import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;
import java.util.LinkedList;

public class HciCloudHwr {

	public static final int HCI_ERR_NONE = 0;
	public static final int HCI_ERR_HWR_ALREADY_INIT = 301;
	public static final int HCI_ERR_HWR_NOT_INIT = 302;
	public static final int HCI_ERR_PARAM_INVALID = 303;

	static boolean sInit;
	static int sNextSessionId = 1;
	static final LinkedList<String[]> sQueued = new LinkedList<String[]>();

	/** Queues the candidates (best first) of the next recognition. */
	public static synchronized void queueResult(String... candidates) {
		sQueued.add(candidates);
	}

	public static synchronized int hciHwrInit(String config) {
		if (sInit) {
			return HCI_ERR_HWR_ALREADY_INIT;
		}
		sInit = true;
		return HCI_ERR_NONE;
	}

	public static synchronized int hciHwrSessionStart(String config, Session session) {
		if (!sInit) {
			return HCI_ERR_HWR_NOT_INIT;
		}
		if (session == null) {
			return HCI_ERR_PARAM_INVALID;
		}
		session.setSessionId(sNextSessionId++);
		return HCI_ERR_NONE;
	}

	public static synchronized int hciHwrRecog(Session session, short[] strokes, String config, HwrRecogResult result) {
		if (!sInit) {
			return HCI_ERR_HWR_NOT_INIT;
		}
		if (session == null || session.getSessionId() < 0 || strokes == null || result == null) {
			return HCI_ERR_PARAM_INVALID;
		}
		ArrayList<HwrRecogResultItem> items = new ArrayList<HwrRecogResultItem>();
		String[] candidates = sQueued.poll();
		if (candidates != null) {
			for (String candidate : candidates) {
				items.add(new HwrRecogResultItem(candidate));
			}
		}
		result.setResultItemList(items);
		return HCI_ERR_NONE;
	}

	public static synchronized int hciHwrSessionStop(Session session) {
		if (session == null || session.getSessionId() < 0) {
			return HCI_ERR_PARAM_INVALID;
		}
		session.setSessionId(-1);
		return HCI_ERR_NONE;
	}

	public static synchronized int hciHwrRelease() {
		if (!sInit) {
			return HCI_ERR_HWR_NOT_INIT;
		}
		sInit = false;
		return HCI_ERR_NONE;
	}
}
