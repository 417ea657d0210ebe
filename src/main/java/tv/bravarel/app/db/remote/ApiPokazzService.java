/*
 * Retrofit endpoints for channel data: paged channel lists, optionally filtered by a category
 * slug, one channel by its path, and a channel's schedule by channel number.
 */
package tv.bravarel.app.db.remote;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.db.entity.Program;

public interface ApiPokazzService {

    @GET("page/{page}/")
    Call<List<Channel>> getAllChannels(@Path("page") Integer page);

    @GET("{category}/page/{page}/")
    Call<List<Channel>> getChannelsByCategory(@Path("page") Integer page, @Path("category") String category);

    @GET("{channel}")
    Call<Channel> getChannel(@Path("channel") String channel);

    /**
     * The response is a list of days, each a list of programs, the same shape as
     * Channel.programDays.
     */
    @GET("tvprog/getprog.php")
    Call<List<List<Program>>> getChannelProgram(@Query("chnum") Integer chnum);

}
