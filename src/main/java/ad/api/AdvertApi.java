package ad.api;

import okhttp3.ResponseBody;

import p8.f_2;
import p8.o_2;
import p8.t_2;
import p8.w_2;
import p8.y_2;

public interface AdvertApi
{
    /**
     * This method has no path of its own. The request target comes entirely from the url argument.
     */
    @f_2
    @w_2
    m8.b<ResponseBody> fetchByUrl(@y_2 String url);

    @o_2("appstoreApi/advert/info/")
    m8.b<ResponseBody> fetchAdvertInfo(@t_2("appkey") String appKey, @t_2("adUse") String adUse, @t_2("imgWidth") String imgWidth, @t_2("imgHeight") String imgHeight);
}
