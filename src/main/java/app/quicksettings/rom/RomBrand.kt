package app.quicksettings.rom

// The phone brands whose background-running settings pages are known.
enum class RomBrand {
    HUAWEI, XIAOMI, OPPO, VIVO, SAMSUNG, OTHERS
}
