/*
 * Retrofit endpoint for the nearest programs, returned as a map from an integer key to a program
 * list.
 */
package tv.bravarel.app.db.remote;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

import tv.bravarel.app.db.entity.Program;

public interface ApiSpaceService {

    @GET("channels/pokazz/program/nearest/")
    Call<HashMap<Integer,List<Program>>> getPrograms();

}
