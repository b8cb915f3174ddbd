package core

/**
 * Holds the configuration that the calling app gives the SDK before opening its screens.
 */
class SdkHolder private constructor() {

    var configuration = AepsConfiguration()

    companion object {
        val instance = SdkHolder()
    }
}

class AepsConfiguration(val retailerDetail: RetailerDetail? = null)

class RetailerDetail(val apiToken: String?)
