package ad.api;

import okhttp3.ResponseBody;

import p8.k_2;
import p8.o_2;
import p8.s_2;
import p8.t_2;

public interface AdStatusApi
{
    @k_2({"uuid:YOUR_UUID", "appKey:YOUR_APP_KEY"})
    @o_2("api/adStatus/v2/{timeMillis}/{signature}.caps")
    m8.b<ResponseBody> reportAdStatus(@s_2("timeMillis") String timeMillis, @s_2("signature") String signature, @t_2("pkg") String pkg);
}
