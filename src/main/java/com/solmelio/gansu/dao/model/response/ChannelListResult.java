/*
 * Channel reply filled by Gson. For the child-channel call, the items in children are moved into
 * list and children is left null, so callers read list either way. When the data comes from a JSON
 * file, only a non-empty id makes the result successful.
 */
package com.solmelio.gansu.dao.model.response;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class ChannelListResult extends CommonResponse {

    private String id;

    private List<Object> list;

    private List<Object> children;

    public String getId() {
        return id;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public List<Object> getChildren() {
        return children;
    }

    public void setChildren(List<Object> children) {
        this.children = children;
    }
}
