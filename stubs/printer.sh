#!/usr/bin/env bash
# The printer is a device: makes sure Debian's CUPS runs with the cups-pdf printer named PDF (needs root the first time).
lpstat -r 2>/dev/null | grep 'is running' >/dev/null || cupsd
for i in $(seq 50); do lpstat -r 2>/dev/null | grep 'is running' >/dev/null && break; sleep 0.2; done
lpstat -p PDF >/dev/null 2>&1 || lpadmin -p PDF -v cups-pdf:/ -E -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
