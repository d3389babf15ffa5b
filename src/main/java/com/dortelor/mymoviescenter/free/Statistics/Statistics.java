/*
 * Starts ActivityStatistics12 from the stored context, passing the caller's fragmentNumber as the
 * "fragmentNumber" extra, the same key AdapterStatistics12 sends.
 */
package com.dortelor.mymoviescenter.free.Statistics;

import android.content.Context;
import android.content.Intent;

public class Statistics {

    private Context context;

    public Statistics (Context context){
        this.context=context;
    }

    public void statistics(int fragmentNumber){

        Intent intent = new Intent(context, ActivityStatistics12.class);
        intent.putExtra("fragmentNumber",fragmentNumber);
        context.startActivity(intent);

    }

}
