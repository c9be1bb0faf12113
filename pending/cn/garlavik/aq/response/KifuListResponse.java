package cn.garlavik.aq.response;

import java.io.Serializable;
import java.util.ArrayList;

import z8.b;

public final class KifuListResponse implements Serializable {
    @b("data")
    private ArrayList<String> list = new ArrayList<>();

    public final ArrayList getList() { return list; }
}
