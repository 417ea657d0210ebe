package tv.bravarel.app.db.remote;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.bravarel.app.App;
import tv.bravarel.app.db.remote.converter.HtmlConverterFactory;

/**
 * The two remote services: the channel site, whose HTML pages HtmlResponseBodyConverter turns
 * into objects, and the schedule API, which answers JSON.
 */
public class ApiClient {

    public static final ApiPokazzService SERVICE_POKAZZ = new Retrofit.Builder()
            .baseUrl( App.API_ENDPOINT_URL )
            .addConverterFactory( new HtmlConverterFactory() )
            .build()
            .create( ApiPokazzService.class );

    public static final ApiSpaceService SERVICE_SPACE = new Retrofit.Builder()
            .baseUrl( App.API_SPACE_URL )
            .addConverterFactory( GsonConverterFactory.create() )
            .build()
            .create( ApiSpaceService.class );
}
