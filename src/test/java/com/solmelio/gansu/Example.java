/*
 * Runs four calls against the server named by the server system property and prints each result as
 * JSON. Both DAOs get a null context and share one config, and a failed call prints its
 * unsuccessful result instead of throwing.
 */
package com.solmelio.gansu;

import com.google.gson.Gson;
import com.solmelio.gansu.common.network.http.HttpConfig;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.request.MainDao;
import com.solmelio.gansu.dao.request.PoliticsDao;

/** Prints a few calls' results from the server that -Dserver names. */
public class Example {

    public static void main(String[] args) {
        HttpConfig config = new HttpConfig(System.getProperty("server"));
        MainDao main = new MainDao(null, config);
        PoliticsDao politics = new PoliticsDao(null, config);
        BoradEditParams message = new BoradEditParams();
        message.put("title", "Bus stop");
        // The array builds every result in order before any is printed, so the add request reaches
        // the server before the list request.
        for (Object result : new Object[] {main.getSiteInfo(true), main.getChannelList(new ChannelListParams()),
                politics.addBorad(message), politics.getBoradList(new BoradListParams())}) {
            System.out.println(new Gson().toJson(result));
        }
    }
}
