package com.solmelio.gansu.dao.model.response.config;

import com.solmelio.gansu.common.base.CommonResponse;

/**
 * Reply of the app template call, with only the inherited flag and payload.
 */
public class AppConfigBean extends CommonResponse {
}
