/*
 * Supplies a RoboSpice service that runs requests through Spring's RestTemplate on three worker
 * threads and caches results with a Gson-based persister. One static RestTemplate, built on first
 * use, is shared by every service instance and by any caller of getRestTemplateInstance, so its
 * timeout and converter settings apply everywhere at once.
 */
package pl.belbefen.plusonline.rest;

import android.app.Application;
import android.util.Log;

import com.octo.android.robospice.SpringAndroidSpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.springandroid.json.gson.GsonObjectPersisterFactory;

import java.util.List;

import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import i6.Constants;

/**
 * Serwis propagujący zapytania do warstwy REST.
 */
public class JsonSpiceService extends SpringAndroidSpiceService {

    /**
     * Tag serwisu logowania
     */
    private static final String TAG = "JsonSpiceService";

    /**
     * Shared across all service instances; null until getRestTemplateInstance first runs, then
     * reused by every later call.
     */
    private static RestTemplate restTemplate;
    public static RestTemplate getRestTemplateInstance() {
        if(restTemplate == null) {
            restTemplate = new RestTemplate();
            // The cast assumes the template's default request factory is a
            // SimpleClientHttpRequestFactory; any other type would throw ClassCastException here.
            SimpleClientHttpRequestFactory simpleClientHttpRequestFactory = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();
            simpleClientHttpRequestFactory.setReadTimeout(Constants.READ_TIMEOUT);

            final GsonHttpMessageConverter gsonHttpMessageConverter = new GsonHttpMessageConverter();
            FormHttpMessageConverter formHttpMessageConverter = new FormHttpMessageConverter();
            StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();

            // The three converters are appended after the template's default ones, and
            // RestTemplate uses the first converter in the list that accepts a type, so the
            // defaults are tried before these.
            List<HttpMessageConverter<?>> listHttpMessageConverters = restTemplate.getMessageConverters();

            listHttpMessageConverters.add(gsonHttpMessageConverter);
            listHttpMessageConverters.add(formHttpMessageConverter);
            listHttpMessageConverters.add(stringHttpMessageConverter);

            restTemplate.setMessageConverters(listHttpMessageConverters);
        }

        return restTemplate;
    }

    /**
     * Builds the cache RoboSpice uses for request results, with a persister that stores cached
     * objects as JSON through Gson.
     */
    @Override
    public CacheManager createCacheManager(Application application) {
        CacheManager cacheManager = new CacheManager();

        GsonObjectPersisterFactory persistenceManager = null;
        try {
            persistenceManager = new GsonObjectPersisterFactory(
                    application);
        } catch (CacheCreationException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        cacheManager.addPersister(persistenceManager);

        return cacheManager;
    }

    @Override
    public RestTemplate createRestTemplate() {
        return getRestTemplateInstance();
    }

    /**
     * RoboSpice runs up to this many requests in parallel.
     */
    @Override
    public int getThreadCount() {
        return 3;
    }
}
