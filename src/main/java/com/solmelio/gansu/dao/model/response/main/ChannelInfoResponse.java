package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

/**
 * Reply of the getChannelById call, with only the inherited flag and payload.
 */
public class ChannelInfoResponse extends CommonResponse {
}
