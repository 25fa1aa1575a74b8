/*
 * Runs a one-off background license check through WorkManager. startWorker packs the response
 * code, signed data, signature, package name and version code into the work input under the
 * companion keys. doWork reads them back with the same keys, sends them to the server as a
 * LicenseRequest and lets LicenseVerifier judge the reply. Callers follow the outcome through the
 * returned WorkInfo LiveData.
 */
package com.android.vending.licensing

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import api.ServerApi
import com.tortafen.model.LicenseRequest
import coupon.CouponChecker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import license.LicenseVerifier

class WebCheckWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    /**
     * Runs on the IO dispatcher because the server call blocks. The result is success only when
     * the verifier accepts the response body. Missing input, a rejected body or any exception all
     * give failure rather than retry, so WorkManager does not run the work again.
     */
    override suspend fun doWork(): Result = withContext(defaultDispatcher) {
        try {
            // A missing response code reads as 0, while each missing string ends the work at once
            // with failure.
            val repCo = inputData.getInt(DATA_RESPONSE_CODE, 0)
            val sDt = inputData.getString(DATA_SIGNED_DATA) ?: return@withContext Result.failure()
            val sig = inputData.getString(DATA_SIGNATURE) ?: return@withContext Result.failure()
            val pkg = inputData.getString(DATA_PACKAGE_NAME) ?: return@withContext Result.failure()
            val vc = inputData.getString(DATA_VERSION_CODE) ?: return@withContext Result.failure()
            val request = LicenseRequest(
                LicenseRequest.Params(
                    repCo,
                    sDt,
                    sig,
                    pkg,
                    vc
                )
            )
            val responseBody = ServerApi.instance.checkLicense(applicationContext, request)
            val licenseVerifier = LicenseVerifier()
            if (licenseVerifier.verifyResponse(applicationContext, responseBody)) {
                Result.success()
            } else {
                Result.failure()
            }
        } catch (e: Exception) {
            // Exceptions from the network call or the verifier are printed and turned into failure
            // instead of propagating.
            e.printStackTrace()
            Result.failure()
        }
    }

    companion object {
        /**
         * Input keys shared by startWorker and doWork; both sides must use the same names or
         * doWork sees missing values.
         */
        private const val DATA_TYPE = "tp"
        private const val DATA_RESPONSE_CODE = "repCo"
        private const val DATA_SIGNED_DATA = "sDt"
        private const val DATA_SIGNATURE = "sig"
        private const val DATA_PACKAGE_NAME = "pkg"
        private const val DATA_VERSION_CODE = "vc"

        private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO

        /**
         * The && short-circuits, so the coupon config is consulted only after the license check
         * passes.
         */
        fun isCouponAvailable(context: Context): Boolean =
            LicenseVerifier().isLicensed(context) &&
                    CouponChecker.instance.getConfig().isCouponEnabled(context)

        fun startWorker(
            context: Context,
            repCo: Int,
            singedData: String,
            signature: String,
            packageName: String,
            versionCode: String
        ): LiveData<WorkInfo> {
            val inputData = Data.Builder()
                .putInt(DATA_RESPONSE_CODE, repCo)
                .putString(DATA_SIGNED_DATA, singedData)
                .putString(DATA_SIGNATURE, signature)
                .putString(DATA_PACKAGE_NAME, packageName)
                .putString(DATA_VERSION_CODE, versionCode)
                .build()
            val work = OneTimeWorkRequest.Builder(WebCheckWorker::class.java)
                .setInputData(inputData)
                .build()
            // The work is unique by the class's simple name. KEEP leaves any unfinished work under
            // that name in place and drops the new request.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    WebCheckWorker::class.java.simpleName,
                    ExistingWorkPolicy.KEEP,
                    work
                )
            // The LiveData is looked up by this request's own id.
            return WorkManager.getInstance(context).getWorkInfoByIdLiveData(work.id)
        }

        /**
         * Fills the check with response code 0, fixed signed data, signature and version code, and
         * the application's own package name.
         */
        fun startWorkerForStd(application: Application): LiveData<WorkInfo> =
            startWorker(
                context = application,
                repCo = 0,
                singedData = "",
                signature = "",
                packageName = application.packageName,
                versionCode = "743"
            )
    }
}
